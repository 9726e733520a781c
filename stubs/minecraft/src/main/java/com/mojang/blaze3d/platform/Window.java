// Stand-in for Minecraft's Window: the window's size in pixels and its GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
	private final int width;
	private final int height;
	private final int guiScale;

	public Window(int width, int height, int guiScale) {
		this.width = width;
		this.height = height;
		this.guiScale = guiScale;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public int getGuiScale() {
		return this.guiScale;
	}

	public int getGuiScaledWidth() {
		return (int) Math.ceil((double) this.width / this.guiScale);
	}

	public int getGuiScaledHeight() {
		return (int) Math.ceil((double) this.height / this.guiScale);
	}
}
