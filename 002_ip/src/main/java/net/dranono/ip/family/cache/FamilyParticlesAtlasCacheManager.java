package net.dranono.ip.family.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.TextureAtlas;

/**
 * The family atlases loaded from the generated cache, by family key.
 */
public class FamilyParticlesAtlasCacheManager {

	public static final Map<String, TextureAtlas> LOADED = new ConcurrentHashMap<>();

	public static void clear() {
		LOADED.values().forEach(TextureAtlas::close);
		LOADED.clear();
	}
}
