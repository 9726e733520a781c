// Stand-in for Minecraft's EditBox: a one-line text field with a length limit, a hint and a responder told of
// every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private int textColor = 0xFFE0E0E0;
	@Nullable
	private Component hint;
	@Nullable
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void setResponder(@Nullable Consumer<String> responder) {
		this.responder = responder;
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Cut to the length limit; the responder is told.
	 */
	public void setValue(String text) {
		this.value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
		if (this.responder != null) {
			this.responder.accept(this.value);
		}
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (this.value.length() > maxLength) {
			this.value = this.value.substring(0, maxLength);
			if (this.responder != null) {
				this.responder.accept(this.value);
			}
		}
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(this.getX(), this.getY(), this.getRight(), this.getBottom(), this.isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
		graphics.fill(this.getX() + 1, this.getY() + 1, this.getRight() - 1, this.getBottom() - 1, 0xFF000000);
		int textY = this.getY() + (this.getHeight() - 8) / 2;
		if (this.value.isEmpty() && this.hint != null && !this.isFocused()) {
			graphics.drawString(this.font, this.hint, this.getX() + 4, textY, 0xFF707070);
		} else {
			graphics.drawString(this.font, Component.literal(this.font.plainSubstrByWidth(this.value, this.getWidth() - 8)), this.getX() + 4, textY, this.textColor);
		}
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		output.add(Component.literal(this.value));
	}
}
