// Stand-in for Minecraft's Screen: a full-window GUI page that builds its widgets in init() (again each time it is
// shown), draws them over a background, and hands mouse and key input to them; Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class Screen implements ContainerEventHandler, Renderable {
	private static final int KEY_ESCAPE = 256;

	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	private final List<GuiEventListener> children = new ArrayList<>();
	private final List<Renderable> renderables = new ArrayList<>();
	@Nullable
	private GuiEventListener focused;
	private boolean dragging;
	private boolean initialized;

	protected Screen(Component title) {
		this.title = title;
	}

	/**
	 * Called each time the screen is shown: the first time runs {@link #init()}, later times rebuild
	 * the widgets.
	 */
	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		if (this.initialized) {
			this.rebuildWidgets();
		} else {
			this.init();
		}
		this.initialized = true;
	}

	protected void init() {
	}

	protected void rebuildWidgets() {
		this.clearWidgets();
		this.setFocused(null);
		this.init();
	}

	protected void clearWidgets() {
		this.children.clear();
		this.renderables.clear();
	}

	protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
		this.renderables.add(widget);
		this.children.add(widget);
		return widget;
	}

	protected void setInitialFocus(GuiEventListener listener) {
		this.setFocused(listener);
	}

	/**
	 * The background, then this screen, then what was put off to the end of the frame (tooltips).
	 */
	public void renderWithTooltipAndSubtitles(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		this.renderBackground(graphics, mouseX, mouseY, partialTick);
		this.render(graphics, mouseX, mouseY, partialTick);
		graphics.renderDeferredElements();
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		for (Renderable renderable : this.renderables) {
			renderable.render(graphics, mouseX, mouseY, partialTick);
		}
	}

	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		graphics.fill(0, 0, this.width, this.height, 0xFF202020);
	}

	/**
	 * Escape closes the screen through {@link #onClose()}; other keys go to the focused widget.
	 */
	@Override
	public boolean keyPressed(KeyEvent event) {
		if (event.key() == KEY_ESCAPE) {
			this.onClose();
			return true;
		}
		return ContainerEventHandler.super.keyPressed(event);
	}

	public void onClose() {
		this.minecraft.setScreen(null);
	}

	@Override
	public List<? extends GuiEventListener> children() {
		return this.children;
	}

	@Override
	public @Nullable GuiEventListener getFocused() {
		return this.focused;
	}

	@Override
	public void setFocused(@Nullable GuiEventListener focused) {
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
	public boolean isDragging() {
		return this.dragging;
	}

	@Override
	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}
}
