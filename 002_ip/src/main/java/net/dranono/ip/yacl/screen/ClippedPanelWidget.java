package net.dranono.ip.yacl.screen;

import java.util.List;

import net.dranono.ip.utils.WidgetUtils;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.Nullable;

/**
 * A framed panel whose content, getMaxWidth x getMaxHeight pixels counted from the panel's corner, is shown through a
 * clip: the content is offset by (getClipX, getClipY), both at most 0, and drawn only inside the 2 px border. The
 * wheel and the scrollbar move the clip.
 */
public abstract class ClippedPanelWidget extends AbstractSubWidgetsWidget<AbstractWidget> {

	private static final int BORDER = 2;
	private static final int SCROLLBAR_WIDTH = 4;
	private static final int SCROLL_STEP = 20;
	private static final int BORDER_COLOR = 0xFF5A5A5A;
	private static final int BACKGROUND_COLOR = 0x80000000;
	private static final int SCROLLBAR_COLOR = 0xFFA0A0A0;

	private int clipX;
	private int clipY;
	private boolean scrolling;

	public ClippedPanelWidget(int x, int y, int width, int height) {
		super(x, y, width, height, Component.empty());
	}

	/**
	 * Height of the content in pixels.
	 */
	public abstract int getMaxHeight();

	/**
	 * Width of the content in pixels.
	 */
	public abstract int getMaxWidth();

	protected int getClipX() {
		return this.clipX;
	}

	protected int getClipY() {
		return this.clipY;
	}

	/**
	 * Runs after the clip has moved.
	 */
	protected void onClipChanged() {
	}

	/**
	 * Clamps the clip again after the content size changed.
	 */
	protected void updateClip() {
		this.setClip(this.clipX, this.clipY);
	}

	protected void resetClip() {
		this.setClip(0, 0);
	}

	protected void moveClip(int deltaX, int deltaY) {
		this.setClip(this.clipX + deltaX, this.clipY + deltaY);
	}

	/**
	 * onClipChanged runs only when the clamped clip differs from the current one.
	 */
	private void setClip(int x, int y) {
		int clampedX = Mth.clamp(x, Math.min(0, this.getWidth() - this.getMaxWidth()), 0);
		int clampedY = Mth.clamp(y, Math.min(0, this.getHeight() - this.getMaxHeight()), 0);
		if (clampedX == this.clipX && clampedY == this.clipY) {
			return;
		}
		this.clipX = clampedX;
		this.clipY = clampedY;
		this.onClipChanged();
	}

	private int getInnerWidth() {
		return this.getWidth() - BORDER * 2;
	}

	private int getInnerHeight() {
		return this.getHeight() - BORDER * 2;
	}

	private boolean isInside(double mouseX, double mouseY) {
		return mouseX >= this.getX() + BORDER && mouseX < this.getRight() - BORDER && mouseY >= this.getY() + BORDER && mouseY < this.getBottom() - BORDER;
	}

	/**
	 * True when no part of the widget lies inside the border.
	 */
	protected boolean isOutOfView(AbstractWidget widget) {
		return widget.getRight() <= this.getX() + BORDER || widget.getX() >= this.getRight() - BORDER
				|| widget.getBottom() <= this.getY() + BORDER || widget.getY() >= this.getBottom() - BORDER;
	}

	/**
	 * Moves the clip the least that shows the whole height of the widget.
	 */
	protected void scrollTo(AbstractWidget widget) {
		int top = this.getY() + BORDER;
		int bottom = this.getBottom() - BORDER;
		if (widget.getY() < top) {
			this.moveClip(0, top - widget.getY());
		} else if (widget.getBottom() > bottom) {
			this.moveClip(0, Math.max(top - widget.getY(), bottom - widget.getBottom()));
		}
	}

	private boolean hasScrollbar() {
		return this.getMaxHeight() > this.getHeight();
	}

	private int getScrollbarX() {
		return this.getRight() - BORDER - SCROLLBAR_WIDTH;
	}

	private int getThumbHeight() {
		return Math.max(8, this.getInnerHeight() * this.getInnerHeight() / Math.max(1, this.getMaxHeight()));
	}

	/**
	 * A left press on the scrollbar starts dragging it.
	 */
	@Override
	protected boolean rootMouseClicked(double mouseX, double mouseY, int button) {
		this.scrolling = button == 0 && this.hasScrollbar() && mouseX >= this.getScrollbarX() && this.isInside(mouseX, mouseY);
		return this.scrolling;
	}

	@Override
	protected boolean rootMouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		if (!this.scrolling) {
			return false;
		}
		int track = Math.max(1, this.getInnerHeight() - this.getThumbHeight());
		this.moveClip(0, (int) Math.round(-deltaY * (this.getMaxHeight() - this.getHeight()) / track));
		return true;
	}

	@Override
	protected boolean rootMouseReleased(double mouseX, double mouseY, int button) {
		if (!this.scrolling || button != 0) {
			return false;
		}
		this.scrolling = false;
		return true;
	}

	@Override
	protected boolean rootMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		this.moveClip((int) Math.round(horizontalAmount * SCROLL_STEP), (int) Math.round(verticalAmount * SCROLL_STEP));
		return true;
	}

	/**
	 * The frame, the children in view (inside the border only), the scrollbar, then the tooltip of the child under
	 * the mouse. Outside the border the children see the mouse at (-1, -1).
	 */
	@Override
	protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		context.fill(this.getX(), this.getY(), this.getRight(), this.getBottom(), BORDER_COLOR);
		context.fill(this.getX() + 1, this.getY() + 1, this.getRight() - 1, this.getBottom() - 1, BACKGROUND_COLOR);

		boolean inside = this.isInside(mouseX, mouseY);
		int innerMouseX = inside ? mouseX : -1;
		int innerMouseY = inside ? mouseY : -1;
		context.enableScissor(this.getX() + BORDER, this.getY() + BORDER, this.getRight() - BORDER, this.getBottom() - BORDER);
		for (AbstractWidget widget : this.widgets) {
			if (!this.isOutOfView(widget)) {
				WidgetUtils.render(widget, context, innerMouseX, innerMouseY, deltaTicks);
			}
		}
		context.disableScissor();

		if (this.hasScrollbar()) {
			int track = this.getInnerHeight() - this.getThumbHeight();
			int thumbY = this.getY() + BORDER + track * -this.clipY / (this.getMaxHeight() - this.getHeight());
			context.fill(this.getScrollbarX(), thumbY, this.getScrollbarX() + SCROLLBAR_WIDTH, thumbY + this.getThumbHeight(), SCROLLBAR_COLOR);
		}
		// Content wider than the panel gets a thin bar at the bottom; the horizontal wheel moves it.
		int rangeX = this.getMaxWidth() - this.getWidth();
		if (rangeX > 0) {
			int thumbWidth = Math.max(8, this.getInnerWidth() * this.getInnerWidth() / this.getMaxWidth());
			int thumbX = this.getX() + BORDER + (this.getInnerWidth() - thumbWidth) * -this.clipX / rangeX;
			context.fill(thumbX, this.getBottom() - BORDER - 2, thumbX + thumbWidth, this.getBottom() - BORDER, SCROLLBAR_COLOR);
		}

		for (AbstractWidget widget : this.widgets) {
			if (widget instanceof TooltipProvider provider && widget.visible && !this.isOutOfView(widget)) {
				List<Component> tooltip = provider.getClippedTooltip(innerMouseX, innerMouseY);
				if (tooltip != null) {
					CursorTooltipPositioner.render(context, tooltip, mouseX, mouseY);
				}
			}
		}
	}

	/**
	 * A child that shows a tooltip while the mouse is over part of it.
	 */
	public interface TooltipProvider {

		@Nullable
		List<Component> getClippedTooltip(int mouseX, int mouseY);

	}

}
