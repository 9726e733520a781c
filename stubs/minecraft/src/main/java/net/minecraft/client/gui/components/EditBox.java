// Stand-in for Minecraft's EditBox: a one-line text field with a length limit, a hint, a cursor that a click places
// and keys move, typing when focused and editable, and a responder told of every change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {
	private static final int KEY_BACKSPACE = 259;
	private static final int KEY_DELETE = 261;
	private static final int KEY_RIGHT = 262;
	private static final int KEY_LEFT = 263;
	private static final int KEY_HOME = 268;
	private static final int KEY_END = 269;

	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private int textColor = 0xFFE0E0E0;
	private boolean editable = true;
	private int cursorPos;
	private int highlightPos;
	private int displayPos;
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
	 * Cut to the length limit, the cursor at its end; the responder is told.
	 */
	public void setValue(String text) {
		String value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
		this.setText(value, value.length());
	}

	private void setText(String value, int cursor) {
		this.value = value;
		this.setCursorPosition(cursor);
		this.setHighlightPos(cursor);
		if (this.responder != null) {
			this.responder.accept(this.value);
		}
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public int getCursorPosition() {
		return this.cursorPos;
	}

	/**
	 * Moves the cursor, scrolling the text so that it stays in view.
	 */
	public void setCursorPosition(int position) {
		this.cursorPos = Math.max(0, Math.min(this.value.length(), position));
		int shown = Math.max(1, (this.getWidth() - 8) / Font.CHAR_WIDTH);
		this.displayPos = Math.max(Math.min(this.displayPos, this.cursorPos), this.cursorPos - shown);
	}

	/**
	 * The other end of the selection, which runs from here to the cursor.
	 */
	public void setHighlightPos(int position) {
		this.highlightPos = Math.max(0, Math.min(this.value.length(), position));
	}

	/**
	 * Puts {@code text} in place of the selection, as much of it as the length limit lets in.
	 */
	private void insertText(String text) {
		int start = Math.min(this.cursorPos, this.highlightPos);
		int end = Math.max(this.cursorPos, this.highlightPos);
		String inserted = text.substring(0, Math.min(text.length(), this.maxLength - this.value.length() + end - start));
		this.setText(this.value.substring(0, start) + inserted + this.value.substring(end), start + inserted.length());
	}

	@Override
	public boolean charTyped(CharacterEvent event) {
		if (!this.visible || !this.isFocused() || !this.editable || Character.isISOControl(event.codepoint())) {
			return false;
		}
		this.insertText(Character.toString(event.codepoint()));
		return true;
	}

	/**
	 * Backspace and Delete remove the selection or the character before or after the cursor; the arrows, Home and
	 * End move the cursor.
	 */
	@Override
	public boolean keyPressed(KeyEvent event) {
		if (!this.visible || !this.isFocused()) {
			return false;
		}
		int key = event.key();
		if ((key == KEY_BACKSPACE || key == KEY_DELETE) && this.editable) {
			if (this.cursorPos == this.highlightPos) {
				this.setHighlightPos(this.cursorPos + (key == KEY_BACKSPACE ? -1 : 1));
			}
			this.insertText("");
			return true;
		}
		int position = switch (key) {
			case KEY_LEFT -> this.cursorPos - 1;
			case KEY_RIGHT -> this.cursorPos + 1;
			case KEY_HOME -> 0;
			case KEY_END -> this.value.length();
			default -> Integer.MIN_VALUE;
		};
		if (position == Integer.MIN_VALUE) {
			return false;
		}
		this.setCursorPosition(position);
		this.setHighlightPos(this.cursorPos);
		return true;
	}

	/**
	 * A click puts the cursor at the character under the mouse.
	 */
	@Override
	public void onClick(MouseButtonEvent event, boolean doubleClick) {
		this.setCursorPosition(this.displayPos + (int) Math.round((event.x() - this.getX() - 4) / Font.CHAR_WIDTH));
		this.setHighlightPos(this.cursorPos);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
		if (this.value.length() > maxLength) {
			this.setText(this.value.substring(0, maxLength), maxLength);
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
			graphics.drawString(this.font, Component.literal(this.font.plainSubstrByWidth(this.value.substring(this.displayPos), this.getWidth() - 8)), this.getX() + 4, textY, this.textColor);
		}
		if (this.isFocused()) {
			int cursorX = this.getX() + 4 + (this.cursorPos - this.displayPos) * Font.CHAR_WIDTH;
			graphics.fill(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
		}
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
	}
}
