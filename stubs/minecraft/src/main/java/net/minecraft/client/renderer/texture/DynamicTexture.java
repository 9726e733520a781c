// Stand-in for Minecraft's DynamicTexture: a texture made from an image held in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
	private final Supplier<String> label;
	private final NativeImage pixels;

	public DynamicTexture(Supplier<String> label, NativeImage pixels) {
		this.label = label;
		this.pixels = pixels;
	}

	@Override
	public NativeImage getPixels() {
		return this.pixels;
	}

	@Override
	public String toString() {
		return "DynamicTexture[" + this.label.get() + "]";
	}
}
