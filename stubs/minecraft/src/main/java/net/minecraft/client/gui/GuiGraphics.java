// Stand-in for Minecraft's GuiGraphics: paints the GUI on a BufferedImage (fills, fixed-width text, textures and
// tinted sprites, items as placeholder squares, scissor, a tooltip drawn after the rest of the frame, and the cursor
// shape asked for).
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.platform.cursor.CursorType;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2ic;

public class GuiGraphics {
	private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

	private final BufferedImage image;
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	private final Deque<Rectangle> scissors = new ArrayDeque<>();
	@Nullable
	private Runnable deferredTooltip;
	@Nullable
	private CursorType requestedCursor;

	/**
	 * {@code image} is the screen in GUI pixels.
	 */
	public GuiGraphics(BufferedImage image) {
		this.image = image;
	}

	public int guiWidth() {
		return this.image.getWidth();
	}

	public int guiHeight() {
		return this.image.getHeight();
	}

	public Matrix3x2fStack pose() {
		return this.pose;
	}

	/**
	 * A Graphics2D that paints through the current pose, inside the current scissor.
	 */
	private Graphics2D graphics() {
		Graphics2D graphics = this.image.createGraphics();
		Rectangle scissor = this.scissors.peek();
		if (scissor != null) {
			graphics.setClip(scissor);
		}
		graphics.setTransform(new AffineTransform(this.pose.m00, this.pose.m01, this.pose.m10, this.pose.m11, this.pose.m20, this.pose.m21));
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		return graphics;
	}

	public void fill(int x0, int y0, int x1, int y1, int color) {
		Graphics2D graphics = this.graphics();
		graphics.setColor(new Color(color, true));
		graphics.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
		graphics.dispose();
	}

	public void enableScissor(int x0, int y0, int x1, int y1) {
		Graphics2D graphics = this.graphics();
		Shape shape = graphics.getTransform().createTransformedShape(new Rectangle(x0, y0, x1 - x0, y1 - y0));
		graphics.dispose();
		Rectangle rectangle = shape.getBounds();
		Rectangle outer = this.scissors.peek();
		this.scissors.push(outer == null ? rectangle : outer.intersection(rectangle));
	}

	public void disableScissor() {
		this.scissors.pop();
	}

	public void drawString(Font font, Component text, int x, int y, int color) {
		this.drawString(font, text.getVisualOrderText(), x, y, color);
	}

	/**
	 * A character's own style colour wins over {@code color}; a fully transparent colour draws nothing.
	 */
	public void drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
		if (color >>> 24 == 0) {
			return;
		}
		Graphics2D graphics = this.graphics();
		graphics.setFont(GLYPHS);
		int[] column = new int[1];
		text.accept((position, style, codePoint) -> {
			int rgb = style.color() != null ? style.color() : color & 0xFFFFFF;
			graphics.setColor(new Color(color & 0xFF000000 | rgb, true));
			graphics.drawString(new String(Character.toChars(codePoint)), x + column[0]++ * Font.CHAR_WIDTH, y + 7);
			return true;
		});
		graphics.dispose();
	}

	public void drawCenteredString(Font font, Component text, int x, int y, int color) {
		this.drawString(font, text, x - font.width(text) / 2, y, color);
	}

	/**
	 * Draws the {@code width} x {@code height} part at ({@code u}, {@code v}) of a texture that is
	 * {@code textureWidth} x {@code textureHeight}, scaled to the texture's real image.
	 */
	public void blit(RenderPipeline pipeline, ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		NativeImage source = pixels(texture);
		float scaleX = (float) source.getWidth() / textureWidth;
		float scaleY = (float) source.getHeight() / textureHeight;
		this.paint(source, u * scaleX, v * scaleY, width * scaleX, height * scaleY, x, y, width, height, -1);
	}

	/**
	 * Draws a sprite of an atlas the texture manager holds, stretched to {@code width} x {@code height}, each
	 * channel multiplied by that of {@code color} (ARGB).
	 */
	public void blitSprite(RenderPipeline pipeline, TextureAtlasSprite sprite, int x, int y, int width, int height, int color) {
		this.paint(pixels(sprite.atlasLocation()), sprite.getX(), sprite.getY(), sprite.contents().width(), sprite.contents().height(), x, y, width, height, color);
	}

	/**
	 * The texture's image; the missing texture where nothing with pixels is registered under the id.
	 */
	private static NativeImage pixels(ResourceLocation texture) {
		AbstractTexture loaded = Minecraft.getInstance().getTextureManager().getTexture(texture);
		NativeImage pixels = loaded == null ? null : loaded.getPixels();
		return pixels != null ? pixels : MissingTextureAtlasSprite.generateMissingImage();
	}

	/**
	 * Paints the source region at ({@code sourceX}, {@code sourceY}), {@code sourceWidth} x {@code sourceHeight}
	 * pixels of the source, into {@code width} x {@code height} at ({@code x}, {@code y}), sampling each pixel's centre.
	 */
	private void paint(NativeImage source, float sourceX, float sourceY, float sourceWidth, float sourceHeight, int x, int y, int width, int height, int color) {
		if (width <= 0 || height <= 0) {
			return;
		}
		BufferedImage part = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				int pixelX = (int) (sourceX + (column + 0.5F) * sourceWidth / width);
				int pixelY = (int) (sourceY + (row + 0.5F) * sourceHeight / height);
				if (pixelX >= 0 && pixelY >= 0 && pixelX < source.getWidth() && pixelY < source.getHeight()) {
					part.setRGB(column, row, multiply(source.getPixel(pixelX, pixelY), color));
				}
			}
		}
		Graphics2D graphics = this.graphics();
		graphics.drawImage(part, x, y, null);
		graphics.dispose();
	}

	private static int multiply(int argb, int color) {
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			result |= (argb >>> shift & 0xFF) * (color >>> shift & 0xFF) / 0xFF << shift;
		}
		return result;
	}

	/**
	 * A 16 x 16 square in a colour taken from the item's id.
	 */
	public void renderItem(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) {
			return;
		}
		int color = BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode() | 0xFF000000;
		this.fill(x, y, x + 16, y + 16, 0xFF000000);
		this.fill(x + 1, y + 1, x + 15, y + 15, color);
	}

	/**
	 * The first tooltip of a frame is kept, unless a later one comes from a focused element.
	 */
	public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, ClientTooltipPositioner positioner, int mouseX, int mouseY, boolean focused) {
		if (this.deferredTooltip == null || focused) {
			this.deferredTooltip = () -> this.renderTooltip(font, lines, positioner, mouseX, mouseY);
		}
	}

	/**
	 * Asks the window for this cursor shape for the frame; the host reads it with {@link #getRequestedCursor()}.
	 */
	public void requestCursor(CursorType cursor) {
		this.requestedCursor = cursor;
	}

	public @Nullable CursorType getRequestedCursor() {
		return this.requestedCursor;
	}

	/**
	 * Draws what was put off to the end of the frame (the tooltip), then forgets it.
	 */
	public void renderDeferredElements() {
		if (this.deferredTooltip != null) {
			this.deferredTooltip.run();
			this.deferredTooltip = null;
		}
	}

	private void renderTooltip(Font font, List<FormattedCharSequence> lines, ClientTooltipPositioner positioner, int mouseX, int mouseY) {
		if (lines.isEmpty()) {
			return;
		}
		int width = lines.stream().mapToInt(font::width).max().orElse(0);
		int height = lines.size() * (font.lineHeight + 1) - 1;
		Vector2ic position = positioner.positionTooltip(this.guiWidth(), this.guiHeight(), mouseX, mouseY, width, height);
		int x = position.x();
		int y = position.y();
		this.fill(x - 4, y - 4, x + width + 4, y + height + 4, 0xF0100010);
		this.fill(x - 3, y - 3, x + width + 3, y - 2, 0xFF5000FF);
		this.fill(x - 3, y + height + 2, x + width + 3, y + height + 3, 0xFF28007F);
		for (FormattedCharSequence line : lines) {
			this.drawString(font, line, x, y, -1);
			y += font.lineHeight + 1;
		}
	}
}
