/*
 * Lays out the items of a particle config's holders as a grid of icons in a scrollable, clipped
 * panel, and plays a holder's particles over the icon under the mouse. setConfig sorts the holders
 * by name, places one 32-pixel cell per holder that has a direct item, and resets the particle
 * renderer. Each render pass draws the icons in view and finds the hovered one. It switches the
 * renderer's source only when the hovered item changes, then advances and draws the particles at
 * that icon's centre.
 */
package net.dranono.ip.editor.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.dranono.ip.config.misc.CachedItem;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.editor.EditorItems;
import net.dranono.ip.editor.preview.EditorParticlesRenderer;
import net.dranono.ip.utils.ItemStackUtils;
import net.dranono.ip.yacl.screen.ClippedPanelWidget;
import net.dranono.ip.yacl.screen.CursorTooltipPositioner;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class HoldersPreviewWidget extends ClippedPanelWidget {

	private static final int CELL_SIZE = 32;

	private final EditorParticlesRenderer renderer = new EditorParticlesRenderer();
	private final List<PreviewItem> previewItems = new ArrayList<>();

	@Nullable private ParticleConfig config;
	@Nullable private PreviewItem hoveredItem;

	public HoldersPreviewWidget(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public void setConfig(@Nullable ParticleConfig config) {
		this.config = config;
		this.previewItems.clear();
		this.resetClip();
		this.hoveredItem = null;
		this.renderer.setSource(null, List.of());
		if (config == null) {
			return;
		}

		List<ParticleHolder> holders = new ArrayList<>(config.getHolders());
		// Sorting by name gives the grid a stable order for the same config.
		holders.sort(Comparator.comparing(ParticleHolder::getName));

		// Columns fit in the width minus 4 pixels of padding on each side, with at least 1: a
		// width of 136 gives 128 / 32 = 4 columns.
		int columns = Math.max(1, (this.getWidth() - 8) / CELL_SIZE);
		for (int i = 0; i < holders.size(); i++) {
			ParticleHolder holder = holders.get(i);
			CachedItem cachedItem = holder.getItemOrTag().left().orElse(null);
			if (cachedItem == null) {
				continue;
			}

			// The cell position uses the holder's index in the sorted list, so a skipped tag
			// holder leaves an empty cell.
			int x = 4 + (i % columns) * CELL_SIZE;
			int y = 4 + (i / columns) * CELL_SIZE;
			boolean unknown = EditorItems.isUnknown(cachedItem);
			// Unknown items get an empty stack, which later selects the placeholder icon and the
			// unknown-item tooltip.
			this.previewItems.add(new PreviewItem(holder, cachedItem, unknown ? ItemStack.EMPTY : ItemStackUtils.create(cachedItem.getItem()), x, y));
		}
	}

	@Override
	protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		super.renderWidget(context, mouseX, mouseY, deltaTicks);

		context.enableScissor(this.getX() + 2, this.getY() + 2, this.getX() + this.getWidth() - 2, this.getY() + this.getHeight() - 2);

		PreviewItem hovered = null;
		for (PreviewItem previewItem : this.previewItems) {
			// screenX and screenY give the centre of the cell's icon; subtracting 8 gives the
			// top-left corner of the 16-pixel icon.
			int x = (int) previewItem.screenX(this) - 8;
			int y = (int) previewItem.screenY(this) - 8;
			// Skips icons lying wholly above or below the panel.
			if (y + 16 < this.getY() || y > this.getY() + this.getHeight()) {
				continue;
			}

			if (previewItem.stack().isEmpty()) {
				EditorItems.renderUnknown(context, x, y);
			} else {
				context.renderItem(previewItem.stack(), x, y);
			}

			if (this.isMouseOver(mouseX, mouseY) && mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
				hovered = previewItem;
			}
		}

		// Resets the renderer only when the hovered item changes, so the particles keep animating
		// while the mouse stays on one icon.
		if (hovered != this.hoveredItem) {
			this.hoveredItem = hovered;
			this.renderer.setSource(this.config, hovered == null ? List.of() : List.of(hovered.holder()));
		}

		if (this.hoveredItem != null) {
			this.renderer.advance(this.hoveredItem.screenX(this), this.hoveredItem.screenY(this), this.hoveredItem.stack());
		}
		this.renderer.render(context);
		context.disableScissor();

		// Drawn after the scissor is disabled, so the tooltip is not clipped to the panel.
		if (this.hoveredItem != null && this.hoveredItem.stack().isEmpty()) {
			CursorTooltipPositioner.render(context, EditorItems.getUnknownTooltip(this.hoveredItem.item().getId()), mouseX, mouseY);
		}
	}

	@Override
	public int getMaxHeight() {
		// The content height used for scrolling is the bottom of the lowest cell, or 0 when there
		// are no items.
		int max = 0;
		for (PreviewItem previewItem : this.previewItems) {
			max = Math.max(max, previewItem.y() + CELL_SIZE);
		}

		return max;
	}

	@Override
	public int getMaxWidth() {
		return this.getWidth();
	}

	private record PreviewItem(ParticleHolder holder, CachedItem item, ItemStack stack, int x, int y) {

		private double screenX(HoldersPreviewWidget panel) {
			// Adds the panel origin, the 2-pixel inset, the panel's clip offset and the cell
			// offset, plus 8 to reach the centre of a 16-pixel icon.
			return panel.getX() + 2 + panel.getClipX() + this.x + 8;
		}

		private double screenY(HoldersPreviewWidget panel) {
			return panel.getY() + 2 + panel.getClipY() + this.y + 8;
		}
	}

}
