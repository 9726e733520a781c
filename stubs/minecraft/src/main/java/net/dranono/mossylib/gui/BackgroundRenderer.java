// Stand-in for mossylib's BackgroundRenderer: the grey checkerboard drawn behind see-through content.
package net.dranono.mossylib.gui;

import net.minecraft.client.gui.GuiGraphics;

public class BackgroundRenderer {
	private static final int CELL = 8;

	/**
	 * {@code border} adds a one-pixel frame around the area.
	 */
	public static void drawTransparencyBackground(GuiGraphics context, int x, int y, int width, int height, boolean border) {
		context.enableScissor(x, y, x + width, y + height);
		for (int row = 0; row * CELL < height; row++) {
			for (int column = 0; column * CELL < width; column++) {
				int cellX = x + column * CELL;
				int cellY = y + row * CELL;
				context.fill(cellX, cellY, cellX + CELL, cellY + CELL, (row + column) % 2 == 0 ? 0xFF3A3A3A : 0xFF2A2A2A);
			}
		}
		context.disableScissor();
		if (border) {
			context.fill(x - 1, y - 1, x + width + 1, y, 0xFF5A5A5A);
			context.fill(x - 1, y + height, x + width + 1, y + height + 1, 0xFF5A5A5A);
			context.fill(x - 1, y, x, y + height, 0xFF5A5A5A);
			context.fill(x + width, y, x + width + 1, y + height, 0xFF5A5A5A);
		}
	}
}
