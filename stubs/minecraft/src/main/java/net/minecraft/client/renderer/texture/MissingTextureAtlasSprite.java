// Stand-in for Minecraft's MissingTextureAtlasSprite: the magenta and black checker drawn for missing textures.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.ResourceLocation;

public final class MissingTextureAtlasSprite {
	private static final ResourceLocation LOCATION = ResourceLocation.withDefaultNamespace("missingno");
	private static final int SIZE = 16;

	public static ResourceLocation getLocation() {
		return LOCATION;
	}

	public static NativeImage generateMissingImage() {
		NativeImage image = new NativeImage(SIZE, SIZE, false);
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				image.setPixel(x, y, (x < SIZE / 2) == (y < SIZE / 2) ? 0xFFF800F8 : 0xFF000000);
			}
		}
		return image;
	}

	public static SpriteContents create() {
		return new SpriteContents(LOCATION, generateMissingImage());
	}
}
