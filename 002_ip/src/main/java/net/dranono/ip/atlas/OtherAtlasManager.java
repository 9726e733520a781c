package net.dranono.ip.atlas;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/**
 * Sprites of atlases the mod doesn't own, looked up in the texture manager.
 */
public class OtherAtlasManager {

	/**
	 * The sprite of the atlas registered under {@code atlasId}; {@code fallback} when there is no
	 * such atlas or it lacks the sprite.
	 */
	public static TextureAtlasSprite getSprite(ResourceLocation spriteId, ResourceLocation atlasId, TextureAtlasSprite fallback) {
		AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(atlasId);
		if (!(texture instanceof TextureAtlas atlas)) {
			return fallback;
		}
		TextureAtlasSprite sprite = atlas.getSprite(spriteId);
		return MissingTextureAtlasSprite.getLocation().equals(sprite.contents().name()) ? fallback : sprite;
	}
}
