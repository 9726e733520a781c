/*
 * Binds one edit box, with an optional scroll widget beside it, to one FieldAccess. Each edit is
 * parsed through FieldValues: valid text is stored and the change callback fires, while invalid
 * text only turns the box the invalid colour. The static helpers for creating, enabling and laying
 * out boxes are shared with RangeRowWidget, so a change to them alters both rows.
 */
package net.dranono.ip.editor.field;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class TextRowWidget extends FieldRowWidget {
	static final int BOX_HEIGHT = 16;
	private final FieldAccess access;
	private final Runnable onChange;
	private final EditBox editBox;
	private final @Nullable NumberScrollWidget scrollWidget;

	public TextRowWidget(int indent, @Nullable GroupRowWidget group, Component label, FieldAccess access, Runnable onChange) {
		super(indent, group, label);
		this.access = access;
		this.onChange = onChange;
		this.editBox = createBox(label, FieldValues.toText(access.type(), access.get()), this::onInput);
		this.scrollWidget = this.createScrollWidget(access, this.editBox);
		this.addWidget(this.editBox);
	}

	static EditBox createBox(Component label, String value, Consumer<String> responder) {
		// Starts at 0,0 and 100 wide; layoutBox later sets the real position and width.
		EditBox box = new EditBox(Minecraft.getInstance().font, 0, 0, 100, BOX_HEIGHT, label);
		box.setMaxLength(512);
		box.setTextColor(TEXT_COLOR);
		box.setValue(value);
		box.setResponder(responder);
		return box;
	}

	/**
	 * After layout, an unfocused box scrolls back to show its text from the first character. A
	 * focused box is left alone so the user's cursor does not jump while typing.
	 */
	static void resetTextScroll(EditBox box) {
		if (box.isFocused()) {
			return;
		}
		box.setCursorPosition(0);
		box.setHighlightPos(0);
	}

	@Override
	protected void updateDisabledState() {
		setBoxEnabled(this.editBox, !this.isDisabled());
		if (this.scrollWidget != null) {
			this.scrollWidget.active = !this.isDisabled();
		}
	}

	static void setBoxEnabled(EditBox box, boolean enabled) {
		box.setEditable(enabled);
		box.active = enabled;
		// When disabled, the box drops focus and collapses any selection onto the cursor so no
		// highlight stays visible.
		if (!enabled) {
			box.setFocused(false);
			box.setHighlightPos(box.getCursorPosition());
		}
	}

	private void onInput(String text) {
		if (this.isDisabled()) {
			return;
		}
		Object value = FieldValues.fromText(this.access.type(), text, this.access.get());
		if (value == null) {
			// The previously stored value stays in place, and only the colour signals the error
			// until valid text is typed.
			this.editBox.setTextColor(INVALID_TEXT_COLOR);
			return;
		}
		this.editBox.setTextColor(TEXT_COLOR);
		this.access.set(value);
		this.onChange.run();
	}

	@Override
	protected int getValueWidth() {
		return MIN_VALUE_WIDTH + getScrollWidgetOffset(this.scrollWidget);
	}

	@Override
	protected void layoutWidgets(int x, int y, int width) {
		layoutBox(this.editBox, this.scrollWidget, this.getValueX(), y, this.getContentRight());
	}

	static int getScrollWidgetOffset(@Nullable NumberScrollWidget scrollWidget) {
		return scrollWidget == null ? 0 : 8;
	}

	/**
	 * Puts the scroll widget at the left edge and shifts the box right by the offset, both 2
	 * pixels down. The width is clamped to at least 20, so x 100 and right 110 with a scroll
	 * widget give 2, raised to 20.
	 */
	static void layoutBox(EditBox box, @Nullable NumberScrollWidget scrollWidget, int x, int y, int right) {
		int offset = getScrollWidgetOffset(scrollWidget);
		if (scrollWidget != null) {
			scrollWidget.setX(x);
			scrollWidget.setY(y + 2);
		}
		box.setX(x + offset);
		box.setY(y + 2);
		box.setWidth(Math.max(20, right - x - offset));
		resetTextScroll(box);
	}
}
