// Stand-in for Minecraft's AbstractScrollArea: a widget whose content scrolls vertically, by the wheel or by
// dragging its scrollbar.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractScrollArea extends AbstractWidget {
	public static final int SCROLLBAR_WIDTH = 6;

	private double scrollAmount;
	private boolean scrolling;

	public AbstractScrollArea(int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	protected abstract int contentHeight();

	protected abstract double scrollRate();

	public double scrollAmount() {
		return this.scrollAmount;
	}

	public void setScrollAmount(double scrollAmount) {
		this.scrollAmount = Math.max(0, Math.min(this.maxScrollAmount(), scrollAmount));
	}

	public int maxScrollAmount() {
		return Math.max(0, this.contentHeight() - this.height);
	}

	protected boolean scrollbarVisible() {
		return this.maxScrollAmount() > 0;
	}

	protected int scrollBarX() {
		return this.getRight() - SCROLLBAR_WIDTH;
	}

	protected int scrollerHeight() {
		return Math.max(32, Math.min(this.height, this.height * this.height / Math.max(1, this.contentHeight())));
	}

	protected int scrollBarY() {
		return this.getY() + (int) (this.scrollAmount * (this.height - this.scrollerHeight()) / Math.max(1, this.maxScrollAmount()));
	}

	/**
	 * Draws flat black and grey fills here, where Minecraft draws its scroller background and
	 * scroller sprites.
	 */
	protected void renderScrollbar(GuiGraphics graphics, int mouseX, int mouseY) {
		if (this.scrollbarVisible()) {
			int x = this.scrollBarX();
			graphics.fill(x, this.getY(), x + SCROLLBAR_WIDTH, this.getBottom(), 0xFF000000);
			graphics.fill(x, this.scrollBarY(), x + SCROLLBAR_WIDTH, this.scrollBarY() + this.scrollerHeight(), 0xFF808080);
		}
	}

	/**
	 * A left press on the scrollbar starts dragging it.
	 */
	protected boolean updateScrolling(MouseButtonEvent event) {
		this.scrolling = this.scrollbarVisible() && this.visible && event.button() == 0
				&& event.x() >= this.scrollBarX() && event.x() <= this.scrollBarX() + SCROLLBAR_WIDTH
				&& event.y() >= this.getY() && event.y() < this.getBottom();
		return this.scrolling;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		if (!this.visible) {
			return false;
		}
		this.setScrollAmount(this.scrollAmount - scrollY * this.scrollRate());
		return true;
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		if (!this.scrolling) {
			return super.mouseDragged(event, dragX, dragY);
		}
		double pixels = Math.max(1, this.height - this.scrollerHeight());
		this.setScrollAmount(this.scrollAmount + dragY * this.maxScrollAmount() / pixels);
		return true;
	}

	@Override
	public void onRelease(MouseButtonEvent event) {
		this.scrolling = false;
	}
}
