// Stand-in for Minecraft's ChatFormatting, cut to the text colours the ip mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public enum ChatFormatting {
	GOLD(0xFFAA00), GRAY(0xAAAAAA), RED(0xFF5555), YELLOW(0xFFFF55), WHITE(0xFFFFFF);

	private final int color;

	ChatFormatting(int color) {
		this.color = color;
	}

	public @Nullable Integer getColor() {
		return this.color;
	}
}
