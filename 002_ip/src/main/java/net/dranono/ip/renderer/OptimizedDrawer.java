package net.dranono.ip.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;

/**
 * Gathers textured quads and draws them together: a quad keeps the pose it was drawn in, and
 * {@link #endDrawing()} draws every quad gathered since the last call.
 */
public class OptimizedDrawer {

	private static final List<Quad> QUADS = new ArrayList<>();

	/**
	 * A {@code width} x {@code height} quad of the sprite at ({@code x}, {@code y}) in the current pose, tinted by
	 * {@code color} (ARGB).
	 */
	public static void drawSprite(GuiGraphics context, TextureAtlasSprite sprite, float x, float y, int width, int height, int color) {
		QUADS.add(new Quad(context, new Matrix3x2f(context.pose()).translate(x, y), sprite, width, height, color));
	}

	public static void endDrawing() {
		for (Quad quad : QUADS) {
			Matrix3x2fStack pose = quad.context().pose();
			pose.pushMatrix();
			pose.set(quad.pose());
			quad.context().blitSprite(RenderPipelines.GUI_TEXTURED, quad.sprite(), 0, 0, quad.width(), quad.height(), quad.color());
			pose.popMatrix();
		}
		QUADS.clear();
	}

	private record Quad(GuiGraphics context, Matrix3x2f pose, TextureAtlasSprite sprite, int width, int height, int color) {
	}
}
