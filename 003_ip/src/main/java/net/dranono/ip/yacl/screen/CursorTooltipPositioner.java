package net.dranono.ip.yacl.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector2i;
import org.joml.Vector2ic;

/**
 * Cursor-anchored tooltip positioner.
 *
 * <p>Places the tooltip next to the cursor and flips it to the other side when it would overflow
 * the screen; if the flipped position is off-screen too, it is clamped into the screen.</p>
 */
public class CursorTooltipPositioner implements ClientTooltipPositioner {

    /**
     * Holds no state, so one shared instance serves every tooltip.
     */
    public static final CursorTooltipPositioner INSTANCE = new CursorTooltipPositioner();

    private static final int OFFSET_X = 10;
    private static final int OFFSET_Y = 10;
    private static final int MAX_WIDTH = 220;

    /**
     * Queues a cursor-anchored tooltip for the next frame. Does nothing when {@code lines} is empty.
     */
    public static void render(GuiGraphics context, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        context.setTooltipForNextFrame(Minecraft.getInstance().font, split(lines), INSTANCE, mouseX, mouseY, false);
    }

    /**
     * Intentionally a no-op.
     */
    public static void renderPending(GuiGraphics context) {
    }

    // Wraps each line to at most MAX_WIDTH pixels.
    private static List<FormattedCharSequence> split(List<Component> lines) {
        Font font = Minecraft.getInstance().font;
        List<FormattedCharSequence> sequences = new ArrayList<>();
        for (Component line : lines) {
            // One component can wrap into several sequences, and all of them are appended in
            // order.
            sequences.addAll(font.split(line, MAX_WIDTH));
        }
        return sequences;
    }

    @Override
    public @NotNull Vector2ic positionTooltip(int screenWidth, int screenHeight, int mouseX, int mouseY, int tooltipWidth, int tooltipHeight) {
        return new Vector2i(
                flip(mouseX, OFFSET_X, tooltipWidth, screenWidth),
                flip(mouseY, OFFSET_Y, tooltipHeight, screenHeight));
    }

    /**
     * Handles one axis at a time: the tooltip goes after the cursor if it fits, otherwise before
     * it.
     */
    private static int flip(int mouse, int offset, int size, int screenSize) {
        int position = mouse + offset;
        if (position + size <= screenSize) return position;
        // Example: with screen 320, tooltip 100 and mouse 250, 260+100 overflows, so the tooltip
        // starts at 250-10-100=140.
        int flipped = mouse - offset - size;
        // When neither side fits, the tooltip is pinned to the far edge, or to 0 when it is larger
        // than the screen.
        return flipped < 0 ? Math.max(0, screenSize - size) : flipped;
    }
}
