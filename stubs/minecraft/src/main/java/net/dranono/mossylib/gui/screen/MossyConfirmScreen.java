// Stand-in for mossylib's MossyConfirmScreen: a question with a confirm and a cancel button; the callback gets
// the answer (Escape answers no) and decides which screen comes next.
package net.dranono.mossylib.gui.screen;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class MossyConfirmScreen extends Screen {
	private static final int BUTTON_WIDTH = 150;

	private final Consumer<Boolean> callback;
	private final Component message;
	private final Component confirmText;
	private final Component cancelText;

	public MossyConfirmScreen(Consumer<Boolean> callback, Component title, Component message, Component confirmText, Component cancelText) {
		super(title);
		this.callback = callback;
		this.message = message;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
	}

	@Override
	protected void init() {
		int y = this.height / 6 + 96;
		this.addRenderableWidget(Button.builder(this.confirmText, button -> this.callback.accept(true)).bounds(this.width / 2 - BUTTON_WIDTH - 5, y, BUTTON_WIDTH, 20).build());
		this.addRenderableWidget(Button.builder(this.cancelText, button -> this.callback.accept(false)).bounds(this.width / 2 + 5, y, BUTTON_WIDTH, 20).build());
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		graphics.drawCenteredString(this.font, this.title, this.width / 2, 70, -1);
		int y = 90;
		for (FormattedCharSequence line : this.font.split(this.message, this.width - 50)) {
			graphics.drawString(this.font, line, (this.width - this.font.width(line)) / 2, y, -1);
			y += this.font.lineHeight;
		}
	}

	@Override
	public void onClose() {
		this.callback.accept(false);
	}
}
