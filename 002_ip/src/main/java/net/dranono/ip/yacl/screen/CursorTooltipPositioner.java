/*
 * Draws tooltips next to the cursor and chooses where they go. render splits each line to at most
 * MAX_WIDTH and hands the lines, together with this shared positioner, to the drawing context. The
 * positioner places the box 10 pixels right of and below the cursor, and flips it to the other
 * side when it would run past the screen edge.
 */
package net.dranono.ip.yacl.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;
import net.minecraft.class_8000;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector2i;
import org.joml.Vector2ic;

public class CursorTooltipPositioner implements class_8000 {

	public static final CursorTooltipPositioner INSTANCE = new CursorTooltipPositioner();
	private static final int OFFSET_X = 10;
	private static final int OFFSET_Y = 10;
	private static final int MAX_WIDTH = 220;

	public static void render(class_332 context, List<class_2561> lines, int mouseX, int mouseY) {
		// An empty list returns early, so nothing is drawn.
		if (lines.isEmpty()) {
			return;
		}

		context.method_51436(class_310.method_1551().field_1772, split(lines), INSTANCE, mouseX, mouseY, false);
	}

	public static void renderPending(class_332 context) {
		// not required
	}

	/**
	 * A single line may add several wrapped sequences, and their order follows the input.
	 */
	private static List<class_5481> split(List<class_2561> lines) {
		class_327 font = class_310.method_1551().field_1772;
		List<class_5481> sequences = new ArrayList<>();
		for (class_2561 line : lines) {
			sequences.addAll(font.method_1728(line, MAX_WIDTH));
		}
		return sequences;
	}

	@Override
	public @NotNull Vector2ic method_47944(int screenWidth, int screenHeight, int mouseX, int mouseY, int tooltipWidth, int tooltipHeight) {
		return new Vector2i(flip(mouseX, OFFSET_X, tooltipWidth, screenWidth), flip(mouseY, OFFSET_Y, tooltipHeight, screenHeight));
	}

	/**
	 * Example: with mouse 300, size 100 and screen 400, position 310 overflows (410 > 400), so the
	 * box flips to 300-10-100=190; with mouse 50, size 100 and screen 120 the flip gives -60, so
	 * it is clamped to max(0, 20)=20.
	 */
	private static int flip(int mouse, int offset, int size, int screenSize) {
		int position = mouse + offset;
		if (position + size <= screenSize) {
			return position;
		}

		int flipped = mouse - offset - size;
		return flipped < 0 ? Math.max(0, screenSize - size) : flipped;
	}

}
