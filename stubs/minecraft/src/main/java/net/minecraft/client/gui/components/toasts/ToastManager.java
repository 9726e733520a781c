// Stand-in for Minecraft's ToastManager: the toasts shown now, painted down the top right corner over the screen, each
// wide enough for its text.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public class ToastManager {
	private static final int MIN_WIDTH = 160;
	private static final int HEIGHT = 32;

	private final List<SystemToast> toasts = new ArrayList<>();

	public synchronized void addToast(SystemToast toast) {
		this.toasts.add(toast);
	}

	/**
	 * The toasts still on show, oldest first; those whose time is up are dropped.
	 */
	public synchronized List<SystemToast> getToasts() {
		long now = System.currentTimeMillis();
		this.toasts.removeIf(toast -> !toast.isVisible(now));
		return List.copyOf(this.toasts);
	}

	public void render(GuiGraphics graphics) {
		Font font = Minecraft.getInstance().font;
		int y = 0;
		for (SystemToast toast : this.getToasts()) {
			int width = Math.max(MIN_WIDTH, 30 + Math.max(font.width(toast.title()), font.width(toast.message())));
			int x = graphics.guiWidth() - width;
			graphics.fill(x, y, x + width, y + HEIGHT, 0xFF000000);
			graphics.fill(x + 1, y + 1, x + width - 1, y + HEIGHT - 1, 0xFF303030);
			graphics.drawString(font, toast.title(), x + 8, y + 7, 0xFFFFFF00);
			graphics.drawString(font, toast.message(), x + 8, y + 18, 0xFFFFFFFF);
			y += HEIGHT;
		}
	}
}
