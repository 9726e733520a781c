/*
 * Makes a widget that holds child widgets of type T and passes mouse input to them as a container.
 * Each mouse handler first checks that the widget is visible and active, then offers the event to
 * a root hook, and only if the hook declines passes it to the children with coordinates mapped
 * through getMouseX and getMouseY. The focused child and the dragging flag are shared state that
 * the container event logic reads and writes. Narration and the click sound are turned off.
 */
package net.dranono.ip.yacl.screen;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.narration.NarrationElementOutput;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractSubWidgetsWidget<T extends AbstractWidget> extends AbstractWidget implements ContainerEventHandler {

	/**
	 * Lombok's getter hands out this list itself, not a copy, so children added through it or
	 * through addWidget both take part in event handling.
	 */
	@Getter
	protected final List<T> widgets = new ArrayList<>();
	/**
	 * Holds the child that currently has focus, kept in step with each child's own focus flag by
	 * setFocused.
	 */
	private @Nullable GuiEventListener focused;
	private boolean dragging;

	public AbstractSubWidgetsWidget(int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public void addWidget(T widget) {
		this.widgets.add(widget);
	}

	@Override
	public List<? extends GuiEventListener> children() {
		// A fresh copy is returned on each call, so changes to widgets while an event is being
		// handed to the children cannot disturb that pass.
		return new ArrayList<>(this.widgets);
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput builder) {
		// disable narration
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
		double mouseX = click.x();
		double mouseY = click.y();
		int button = click.button();
		// The root hook gets the raw coordinates, while the children get coordinates mapped
		// through getMouseX and getMouseY.
		if (this.visible && this.active && this.isMouseOver(mouseX, mouseY)) {
			if (this.rootMouseClicked(mouseX, mouseY, button)) {
				return true;
			}
			boolean clicked = ContainerEventHandler.super.mouseClicked(new MouseButtonEvent(this.getMouseX(mouseX), this.getMouseY(mouseY), click.buttonInfo()), doubled);
			// A click inside the bounds that no child takes clears child focus.
			if (!clicked) {
				this.setFocused(null);
			}
			return clicked;
		}
		return false;
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent click) {
		double mouseX = click.x();
		double mouseY = click.y();
		int button = click.button();
		// Unlike click and scroll, release and drag do not require the cursor to be over the
		// widget, so a drag that leaves the bounds still reaches the child.
		if (this.visible && this.active) {
			if (this.rootMouseReleased(mouseX, mouseY, button)) {
				return true;
			}
			return ContainerEventHandler.super.mouseReleased(new MouseButtonEvent(this.getMouseX(mouseX), this.getMouseY(mouseY), click.buttonInfo()));
		}
		return false;
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent click, double offsetX, double offsetY) {
		double mouseX = click.x();
		double mouseY = click.y();
		int button = click.button();
		if (this.visible && this.active) {
			if (this.rootMouseDragged(mouseX, mouseY, button, offsetX, offsetY)) {
				return true;
			}
			return ContainerEventHandler.super.mouseDragged(new MouseButtonEvent(this.getMouseX(mouseX), this.getMouseY(mouseY), click.buttonInfo()),
					offsetX, offsetY);
		}
		return false;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		if (this.visible && this.active && this.isMouseOver(mouseX, mouseY)) {
			if (this.rootMouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) {
				return true;
			}
			return ContainerEventHandler.super.mouseScrolled(this.getMouseX(mouseX), this.getMouseY(mouseY), horizontalAmount, verticalAmount);
		}
		return false;
	}

	protected boolean rootMouseClicked(double mouseX, double mouseY, int button) {
		return false;
	}

	protected boolean rootMouseReleased(double mouseX, double mouseY, int button) {
		return false;
	}

	protected boolean rootMouseDragged(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
		return false;
	}

	protected boolean rootMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	/**
	 * Returns the value unchanged by default; a subclass can override this pair to map coordinates
	 * into its children's space.
	 */
	protected double getMouseX(double mouseX) {
		return mouseX;
	}

	protected double getMouseY(double mouseY) {
		return mouseY;
	}

	@Override
	public boolean isDragging() {
		return this.dragging;
	}

	@Override
	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	@Override
	public @Nullable GuiEventListener getFocused() {
		return this.focused;
	}

	@Override
	public void setFocused(@Nullable GuiEventListener focused) {
		// Passing the child that is already focused returns early, so it is not unfocused and then
		// focused again.
		if (this.focused == focused) {
			return;
		}
		if (this.focused != null) {
			this.focused.setFocused(false);
		}
		if (focused != null) {
			focused.setFocused(true);
		}
		this.focused = focused;
	}

	@Override
	public void setFocused(boolean focused) {
		super.setFocused(focused);
		// When this widget loses focus, the focused child loses focus as well.
		if (!focused) {
			this.setFocused(null);
		}
	}

	@Override
	public void playDownSound(SoundManager soundManager) {
		// disable sounds
	}

}
