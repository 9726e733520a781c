/*
 * Shows a reusable text-entry dialog: an edit box, a confirm button and a back button stacked
 * around the screen centre. The caller's validator is run on the trimmed text after every edit to
 * enable or disable confirm. The onConfirm callback receives the trimmed value. An optional
 * subtitle function is re-evaluated from the current trimmed text on every frame. Confirming does
 * not navigate anywhere itself, so leaving the screen is up to the callback; back returns to the
 * parent.
 */
package net.dranono.ip.editor.screen;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import net.dranono.ip.editor.widget.EditorScreen;
import net.dranono.mossylib.utils.ScreenUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class NameInputScreen extends EditorScreen {

	private static final int WIDGET_WIDTH = 220;
	private static final int WIDGET_HEIGHT = 20;
	private static final int WIDGET_OFFSET = 4;

	@Nullable
	private final Screen parent;
	private final Component hint;
	private final Component confirmText;
	private final String initialValue;
	private final Predicate<String> validator;
	private final Consumer<String> onConfirm;
	@Nullable
	private final Function<String, Component> subtitle;
	private EditBox nameWidget;
	private Button confirmButton;

	public NameInputScreen(@Nullable Screen parent, Component title, Component hint, Component confirmText, String initialValue, Predicate<String> validator, Consumer<String> onConfirm, @Nullable Function<String, Component> subtitle) {
		super(title);
		this.parent = parent;
		this.hint = hint;
		this.confirmText = confirmText;
		this.initialValue = initialValue;
		this.validator = validator;
		this.onConfirm = onConfirm;
		this.subtitle = subtitle;
	}

	@Override
	protected void init() {
		// Centres the column horizontally, e.g. width 400 gives x = (400 - 220) / 2 = 90, and puts
		// the edit box just above the vertical middle.
		int x = (this.width - WIDGET_WIDTH) / 2;
		int y = this.height / 2 - WIDGET_HEIGHT;

		this.nameWidget = new EditBox(this.font, x, y, WIDGET_WIDTH, WIDGET_HEIGHT, this.hint);
		this.nameWidget.setMaxLength(128);
		this.nameWidget.setHint(this.hint.copy().withStyle(ChatFormatting.WHITE));
		this.nameWidget.setValue(this.initialValue);
		// The responder dereferences confirmButton, which is only created further down, so it is
		// installed after setValue has already applied the initial text.
		this.nameWidget.setResponder(value -> this.confirmButton.active = this.validator.test(value.trim()));
		this.addRenderableWidget(this.nameWidget);

		// A 16-pixel gap separates the edit box from the buttons, wider than the 4-pixel
		// WIDGET_OFFSET used between the buttons themselves.
		y += WIDGET_HEIGHT + 16;

		this.confirmButton = this.addRenderableWidget(Button.builder(this.confirmText, button -> this.confirm()).bounds(x, y, WIDGET_WIDTH, WIDGET_HEIGHT).build());
		// The initial text never reaches the responder, so the button's starting state is computed
		// here from the same trimmed test.
		this.confirmButton.active = this.validator.test(this.initialValue.trim());

		y += WIDGET_HEIGHT + WIDGET_OFFSET;

		this.addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, button -> this.onClose()).bounds(x, y, WIDGET_WIDTH, WIDGET_HEIGHT).build());

		this.setInitialFocus(this.nameWidget);
	}

	/**
	 * Re-checks the trimmed value at click time; an invalid value returns silently, so onConfirm
	 * only ever sees trimmed text that passed the validator.
	 */
	private void confirm() {
		String value = this.nameWidget.getValue().trim();
		if (!this.validator.test(value)) {
			return;
		}
		this.onConfirm.accept(value);
	}

	@Override
	protected void renderEditor(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		this.renderScreen(context, mouseX, mouseY, deltaTicks);
		// The title sits a quarter of the way down, in opaque white (-1 is 0xFFFFFFFF).
		context.drawCenteredString(this.font, this.title, this.width / 2, this.height / 4, -1);
		if (this.subtitle != null) {
			// Drawn just above the input field
			Component subtitlePart = this.subtitle.apply(this.nameWidget.getValue().trim());
			// With the edit box top at y = 100 and a 9-pixel line height, the subtitle baseline
			// box starts at 100 - 4 - 9 = 87.
			context.drawCenteredString(this.font, subtitlePart, this.width / 2, this.nameWidget.getY() - WIDGET_OFFSET - this.font.lineHeight, 0xFFA0A0A0);
		}
	}

	@Override
	public void onClose() {
		// Back and escape both return to the parent, which may be null.
		ScreenUtils.set(this.parent);
	}
}
