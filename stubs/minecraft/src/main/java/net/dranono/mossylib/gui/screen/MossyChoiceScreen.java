// Stand-in for mossylib's MossyChoiceScreen: a title, a message and rows of choice buttons; a choice returns to the
// parent screen and then runs its action (Escape returns without one).
package net.dranono.mossylib.gui.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

public class MossyChoiceScreen extends Screen {
	private static final int ROW_WIDTH = 310;
	private static final int GAP = 10;

	@Nullable
	private final Screen parent;
	private final Component message;
	private final List<Choice[]> rows;

	private MossyChoiceScreen(@Nullable Screen parent, Component title, Component message, List<Choice[]> rows) {
		super(title);
		this.parent = parent;
		this.message = message;
		this.rows = rows;
	}

	public static Choice choice(Component label, Runnable action) {
		return new Choice(label, action);
	}

	public static Builder builder(@Nullable Screen parent, Component title, Component message) {
		return new Builder(parent, title, message);
	}

	@Override
	protected void init() {
		int y = 80 + this.font.split(this.message, this.width - 50).size() * this.font.lineHeight;
		for (Choice[] row : this.rows) {
			int width = (ROW_WIDTH - GAP * (row.length - 1)) / row.length;
			int x = (this.width - ROW_WIDTH) / 2;
			for (Choice choice : row) {
				this.addRenderableWidget(Button.builder(choice.label(), button -> {
					this.onClose();
					choice.action().run();
				}).bounds(x, y, width, 20).build());
				x += width + GAP;
			}
			y += 24;
		}
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		graphics.drawCenteredString(this.font, this.title, this.width / 2, 40, -1);
		int y = 60;
		for (FormattedCharSequence line : this.font.split(this.message, this.width - 50)) {
			graphics.drawString(this.font, line, (this.width - this.font.width(line)) / 2, y, -1);
			y += this.font.lineHeight;
		}
	}

	@Override
	public void onClose() {
		this.minecraft.setScreen(this.parent);
	}

	public record Choice(Component label, Runnable action) {
	}

	public static class Builder {
		@Nullable
		private final Screen parent;
		private final Component title;
		private final Component message;
		private final List<Choice[]> rows = new ArrayList<>();

		private Builder(@Nullable Screen parent, Component title, Component message) {
			this.parent = parent;
			this.title = title;
			this.message = message;
		}

		public Builder row(Choice... choices) {
			this.rows.add(choices);
			return this;
		}

		public Screen build() {
			return new MossyChoiceScreen(this.parent, this.title, this.message, List.copyOf(this.rows));
		}
	}
}
