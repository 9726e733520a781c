// Stand-in for Minecraft's NativeImage: an ARGB pixel grid, read from PNG with ImageIO.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
	private final int width;
	private final int height;
	private final int[] pixels;

	public NativeImage(int width, int height, boolean useCalloc) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public static NativeImage read(byte[] bytes) throws IOException {
		return read(new ByteArrayInputStream(bytes));
	}

	public static NativeImage read(InputStream stream) throws IOException {
		BufferedImage image = ImageIO.read(stream);
		if (image == null) {
			throw new IOException("Not a readable image");
		}
		NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
		image.getRGB(0, 0, result.width, result.height, result.pixels, 0, result.width);
		return result;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	/**
	 * Unlike Minecraft, no bounds check is made. An x past the row end reads the next row's pixel,
	 * and only indexes outside the array throw.
	 */
	public int getPixel(int x, int y) {
		return this.pixels[y * this.width + x];
	}

	public void setPixel(int x, int y, int argb) {
		this.pixels[y * this.width + x] = argb;
	}

	/**
	 * Nothing is freed, unlike Minecraft's NativeImage, which releases its native pixel memory on
	 * close.
	 */
	@Override
	public void close() {
	}
}
