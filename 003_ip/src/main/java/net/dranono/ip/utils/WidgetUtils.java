package net.dranono.ip.utils;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;

/**
 * Small helpers for rendering widgets.
 */
public class WidgetUtils {

    /**
     * Forwards straight to the widget's own render with unchanged arguments; nothing is pushed or
     * popped around it.
     */
    public static void render(AbstractWidget widget, GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        widget.render(context, mouseX, mouseY, deltaTicks);
    }

    // Intentionally a no-op.
    public static void pushAbove(GuiGraphics context) {
    }

    // Intentionally a no-op.
    public static void popAbove(GuiGraphics context) {
    }
}
