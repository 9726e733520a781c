// Stand-in for Minecraft's SpriteContents: one sprite's id and image.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
	private final ResourceLocation name;
	final NativeImage image;

	public SpriteContents(ResourceLocation name, NativeImage image) {
		this.name = name;
		this.image = image;
	}

	public ResourceLocation name() {
		return this.name;
	}

	public int width() {
		return this.image.getWidth();
	}

	public int height() {
		return this.image.getHeight();
	}
}
