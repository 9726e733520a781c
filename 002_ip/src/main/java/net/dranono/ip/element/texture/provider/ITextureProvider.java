package net.dranono.ip.element.texture.provider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.element.texture.ITexture;

/**
 * Gives particles their textures. The sprites of a config's textures are looked up once and kept per config (by
 * identity) until the atlases they come from change.
 */
public interface ITextureProvider {

	Map<ParticleConfig, List<ITexture>> CACHED_SPRITES = new ConcurrentHashMap<>();

	/**
	 * The config's textures, their sprites looked up on the first call for the config.
	 */
	static List<ITexture> getTextures(ParticleConfig config) {
		return CACHED_SPRITES.computeIfAbsent(config, key -> {
			key.getTextures().forEach(ITexture::initialize);
			return List.copyOf(key.getTextures());
		});
	}

	/**
	 * Drops every kept sprite, after a reload of the atlases.
	 */
	static void clear() {
		CACHED_SPRITES.clear();
	}
}
