// Stand-in for Minecraft's AbstractSelectionList: a scrolling list of rows of one height, one of them selected.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> extends AbstractScrollArea implements ContainerEventHandler {
	private static final int PADDING = 4;

	protected final Minecraft minecraft;
	protected final int itemHeight;
	private final List<E> children = new ArrayList<>();
	@Nullable
	private E selected;
	@Nullable
	private GuiEventListener focused;
	private boolean dragging;

	public AbstractSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
		super(0, y, width, height, Component.empty());
		this.minecraft = minecraft;
		this.itemHeight = itemHeight;
	}

	@Override
	public final List<E> children() {
		return this.children;
	}

	protected void clearEntries() {
		this.children.clear();
		this.selected = null;
	}

	protected int addEntry(E entry) {
		this.children.add(entry);
		entry.list = this;
		return this.children.size() - 1;
	}

	public @Nullable E getSelected() {
		return this.selected;
	}

	public void setSelected(@Nullable E selected) {
		this.selected = selected;
	}

	public int getRowWidth() {
		return 220;
	}

	public int getRowLeft() {
		return this.getX() + this.getWidth() / 2 - this.getRowWidth() / 2;
	}

	public int getRowRight() {
		return this.getRowLeft() + this.getRowWidth();
	}

	protected int getRowTop(int index) {
		return this.getY() + PADDING - (int) this.scrollAmount() + index * this.itemHeight;
	}

	@Override
	protected int contentHeight() {
		return this.children.size() * this.itemHeight + PADDING * 2;
	}

	@Override
	protected double scrollRate() {
		return this.itemHeight / 2.0;
	}

	@Override
	protected int scrollBarX() {
		return Math.min(this.getRowRight() + SCROLLBAR_WIDTH, this.getRight() - SCROLLBAR_WIDTH);
	}

	protected @Nullable E getEntryAtPosition(double mouseX, double mouseY) {
		for (E entry : this.children) {
			if (entry.isMouseOver(mouseX, mouseY)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Places every row for the current scroll, so that hit tests match what is drawn.
	 */
	private void layoutEntries() {
		for (int index = 0; index < this.children.size(); index++) {
			this.children.get(index).setBounds(this.getRowLeft(), this.getRowTop(index), this.getRowWidth(), this.itemHeight);
		}
	}

	/**
	 * A half-transparent black fill here, where Minecraft draws its menu list background texture.
	 */
	protected void renderListBackground(GuiGraphics graphics) {
		graphics.fill(this.getX(), this.getY(), this.getRight(), this.getBottom(), 0x80000000);
	}

	/**
	 * One-pixel grey lines here, where Minecraft draws its header and footer separator textures.
	 */
	protected void renderListSeparators(GuiGraphics graphics) {
		graphics.fill(this.getX(), this.getY() - 1, this.getRight(), this.getY(), 0xFF5A5A5A);
		graphics.fill(this.getX(), this.getBottom(), this.getRight(), this.getBottom() + 1, 0xFF5A5A5A);
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		this.layoutEntries();
		this.renderListBackground(graphics);
		graphics.enableScissor(this.getX(), this.getY(), this.getRight(), this.getBottom());
		for (E entry : this.children) {
			if (entry.getY() + entry.getHeight() < this.getY() || entry.getY() > this.getBottom()) {
				continue;
			}
			if (entry == this.selected) {
				graphics.fill(entry.getX(), entry.getY(), entry.getX() + entry.getWidth(), entry.getY() + entry.getHeight(), 0xFFFFFFFF);
				graphics.fill(entry.getX() + 1, entry.getY() + 1, entry.getX() + entry.getWidth() - 1, entry.getY() + entry.getHeight() - 1, 0xFF000000);
			}
			boolean hovered = this.isMouseOver(mouseX, mouseY) && entry.isMouseOver(mouseX, mouseY);
			entry.renderContent(graphics, mouseX, mouseY, hovered, partialTick);
		}
		graphics.disableScissor();
		this.renderListSeparators(graphics);
		this.renderScrollbar(graphics, mouseX, mouseY);
	}

	/**
	 * A click on a row that takes it focuses and so selects that row.
	 */
	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (!this.isMouseOver(event.x(), event.y())) {
			return false;
		}
		this.layoutEntries();
		boolean scrollbar = this.updateScrolling(event);
		E entry = scrollbar ? null : this.getEntryAtPosition(event.x(), event.y());
		if (entry != null && entry.mouseClicked(event, doubleClick)) {
			this.setFocused(entry);
			this.setDragging(true);
			return true;
		}
		return scrollbar;
	}

	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		this.onRelease(event);
		return ContainerEventHandler.super.mouseReleased(event);
	}

	@Override
	public @Nullable E getFocused() {
		return this.children.contains(this.focused) ? (E) this.focused : null;
	}

	@Override
	public void setFocused(@Nullable GuiEventListener focused) {
		this.focused = focused;
		int index = this.children.indexOf(focused);
		if (index >= 0) {
			this.setSelected(this.children.get(index));
		}
	}

	@Override
	public boolean isDragging() {
		return this.dragging;
	}

	@Override
	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	/**
	 * Narrates nothing in this stub, whereas Minecraft's list gives the narrator its selected or
	 * hovered row.
	 */
	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
	}

	public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
		private static final int CONTENT_PADDING = 2;

		@Nullable
		AbstractSelectionList<E> list;
		private int x;
		private int y;
		private int width;
		private int height;

		void setBounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}

		public abstract void renderContent(GuiGraphics graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

		@Override
		public boolean isMouseOver(double mouseX, double mouseY) {
			return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
		}

		@Override
		public void setFocused(boolean focused) {
		}

		@Override
		public boolean isFocused() {
			return this.list != null && this.list.getFocused() == this;
		}

		public int getX() {
			return this.x;
		}

		public int getY() {
			return this.y;
		}

		public int getWidth() {
			return this.width;
		}

		public int getHeight() {
			return this.height;
		}

		public int getContentX() {
			return this.x + CONTENT_PADDING;
		}

		public int getContentY() {
			return this.y + CONTENT_PADDING;
		}

		public int getContentWidth() {
			return this.width - CONTENT_PADDING * 2;
		}

		public int getContentHeight() {
			return this.height - CONTENT_PADDING * 2;
		}

		public int getContentRight() {
			return this.getContentX() + this.getContentWidth();
		}
	}
}
