package net.dranono.ip.family.atlas.manager;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The atlas of one particle family, found by its key (the path of the family's atlas id).
 */
public class FamilyParticlesAtlasManager {

	private static final Map<String, FamilyParticlesAtlasManager> MANAGERS = new HashMap<>();

	private final TextureAtlas atlas;

	private FamilyParticlesAtlasManager(TextureAtlas atlas) {
		this.atlas = atlas;
	}

	public static @Nullable FamilyParticlesAtlasManager get(String key) {
		return MANAGERS.get(key);
	}

	public TextureAtlasSprite getSprite(ResourceLocation spriteId) {
		return this.atlas.getSprite(spriteId);
	}
}
