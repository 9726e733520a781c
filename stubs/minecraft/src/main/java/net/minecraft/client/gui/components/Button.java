// Stand-in for Minecraft's Button: a labelled box that runs its action on a click; a label too long for it is cut at its
// edges.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
	protected final OnPress onPress;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	@Override
	public void onClick(MouseButtonEvent event, boolean doubleClick) {
		this.onPress.onPress(this);
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Minecraft draws a button from sprite textures and scrolls a label too wide to fit, but
		// this stub fills flat colours and clips the label two pixels inside each edge.
		int border = !this.active ? 0xFF404040 : this.isHovered() || this.isFocused() ? 0xFFFFFFFF : 0xFF000000;
		graphics.fill(this.getX(), this.getY(), this.getRight(), this.getBottom(), border);
		graphics.fill(this.getX() + 1, this.getY() + 1, this.getRight() - 1, this.getBottom() - 1, this.active ? 0xFF6F6F6F : 0xFF2C2C2C);
		Font font = Minecraft.getInstance().font;
		int x = Math.max(this.getX() + 2, this.getX() + (this.getWidth() - font.width(this.getMessage())) / 2);
		graphics.enableScissor(this.getX() + 2, this.getY(), this.getRight() - 2, this.getBottom());
		graphics.drawString(font, this.getMessage(), x, this.getY() + (this.getHeight() - 8) / 2, this.active ? 0xFFFFFFFF : 0xFFA0A0A0);
		graphics.disableScissor();
	}

	/**
	 * This is empty here, whereas Minecraft's Button adds its label to the narration.
	 */
	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
	}

	@FunctionalInterface
	public interface OnPress {
		void onPress(Button button);
	}

	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		public Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Button build() {
			return new Button(this.x, this.y, this.width, this.height, this.message, this.onPress);
		}
	}
}
