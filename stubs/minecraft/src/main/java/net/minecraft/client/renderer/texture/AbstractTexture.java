// Stand-in for Minecraft's AbstractTexture: a texture the texture manager holds; the stand-in keeps its pixels on the CPU.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractTexture implements AutoCloseable {
	/**
	 * The pixels GuiGraphics draws from; null draws the missing texture.
	 */
	public @Nullable NativeImage getPixels() {
		return null;
	}

	@Override
	public void close() {
	}
}
