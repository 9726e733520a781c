/*
 * Draws widgets and lifts drawing above other content: pushAbove pushes the pose and moves it
 * forward by ABOVE_DEPTH, and popAbove must follow.
 */
package net.dranono.ip.utils;

import net.dranono.mossylib.extension.DrawContextExtension;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

/**
 * Utility for drawing widgets in a modified game state
 */
public class WidgetUtils {

	/**
	 * The depth offset added by pushAbove.
	 */
	private static final float ABOVE_DEPTH = 300;

	public static void render(AbstractWidget widget, GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		widget.m_88315_(context, mouseX, mouseY, deltaTicks);
	}

	public static void pushAbove(GuiGraphics context) {
		DrawContextExtension.push(context);
		DrawContextExtension.translate(context, 0, 0, ABOVE_DEPTH);
	}

	public static void popAbove(GuiGraphics context) {
		DrawContextExtension.pop(context);
	}
}
