package net.dranono.ip.element.texture.provider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.dranono.ip.config.particle.ParticleConfig;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

/**
 * Gives particles their textures. The sprites of a config's textures are looked up once and kept per config (by
 * identity) until the atlases they come from change.
 */
public interface ITextureProvider {

	Map<ParticleConfig, List<TextureAtlasSprite>> CACHED_SPRITES = new ConcurrentHashMap<>();

	/**
	 * Drops every kept sprite, after a reload of the atlases.
	 */
	static void clear() {
		CACHED_SPRITES.clear();
	}
}
