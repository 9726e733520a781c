// Stand-in for mossylib's DrawContextExtension: pushes, moves and pops the GUI pose (2-D, so the depth is unused).
package net.dranono.mossylib.extension;

import net.minecraft.client.gui.GuiGraphics;

public class DrawContextExtension {
	public static void push(GuiGraphics context) {
		context.pose().pushMatrix();
	}

	public static void translate(GuiGraphics context, float x, float y, float z) {
		context.pose().translate(x, y);
	}

	public static void pop(GuiGraphics context) {
		context.pose().popMatrix();
	}
}
