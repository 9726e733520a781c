/*
 * Shows a scrollable grid of items in 20-pixel cells, draws highlight and selection borders, shows
 * tooltips and turns clicks and drags into selection changes. It works in single mode, where
 * selectedItem holds one pick, or in multi mode once setMultiSelection supplies a set that the
 * grid edits in place. Each selection change is reported through onSelect. A click sets anchorItem
 * and dragSelection; later drag events use them to paint the same state over the cells they cross,
 * and a release clears them. Item stacks are built lazily and cached, and items that fail to
 * render are remembered so later frames draw a placeholder.
 */
package net.dranono.ip.editor.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import lombok.Getter;
import lombok.Setter;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.ip.editor.widget.EditorScrollArea;
import net.dranono.ip.utils.InputUtils;
import net.dranono.ip.utils.ItemStackUtils;
import net.dranono.ip.yacl.screen.CursorTooltipPositioner;
import net.dranono.mossylib.utils.DrawUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ItemGridWidget extends EditorScrollArea {

	/**
	 * Each cell is 20 pixels square; the 16-pixel item sits 2 pixels in, and the border is drawn 1
	 * pixel in.
	 */
	public static final int CELL_SIZE = 20;
	public static final int PADDING = 4;
	public static final int SCROLLBAR_INSET = 2;

	private static final int HIGHLIGHT_COLOR = 0xFFFFDD00;
	private static final int SELECTION_COLOR = 0xFFFFFFFF;

	private final List<Item> items = new ArrayList<>();
	/**
	 * Stacks and failed items are keyed by object identity, so each item instance gets one cached
	 * stack.
	 */
	private final Map<Item, ItemStack> stacks = new IdentityHashMap<>();
	private final Set<Item> failedItems = Collections.newSetFromMap(new IdentityHashMap<>());
	private final Predicate<Item> highlighted;
	private final Function<Item, List<Component>> tooltips;
	private final Consumer<Item> onSelect;
	private @Nullable Set<Item> selectedItems;
	private @Getter @Nullable Item selectedItem;
	private @Nullable Item anchorItem;
	/**
	 * Null means no drag is active; true or false is the state a drag applies to every cell it
	 * crosses.
	 */
	private @Nullable Boolean dragSelection;
	/**
	 * A widget drawn over the grid, such as a dropdown; the cell under it is never treated as
	 * hovered or clicked.
	 */
	private @Setter @Nullable AbstractWidget overlay;

	public ItemGridWidget(int x, int y, int width, int height, Predicate<Item> highlighted,
			Function<Item, List<Component>> tooltips, Consumer<Item> onSelect) {

		super(x, y, width, height, Component.empty(), CELL_SIZE);
		this.highlighted = highlighted;
		this.tooltips = tooltips;
		this.onSelect = onSelect;
	}

	/**
	 * Reserves 6 pixels beside the cells for the scrollbar. widthFor undoes the calculation: for
	 * 200 pixels, (200 - 8 - 6) / 20 gives 9 columns, and widthFor(9) gives 8 + 180 + 6 = 194,
	 * which fits.
	 */
	public static int fitColumns(int availableWidth) {
		return Math.max(1, (availableWidth - 2 * PADDING - 6) / CELL_SIZE);
	}

	public static int fitRows(int availableHeight) {
		return Math.max(1, (availableHeight - 2 * PADDING) / CELL_SIZE);
	}

	public static int widthFor(int columns) {
		return 2 * PADDING + columns * CELL_SIZE + 6;
	}

	public static int heightFor(int rows) {
		return 2 * PADDING + rows * CELL_SIZE;
	}

	/**
	 * Resets the scroll to the top. In single mode it clears the selection when the selected item
	 * drops out of the new list; in multi mode the set keeps items that are now hidden.
	 */
	public void setItems(List<Item> items) {
		this.items.clear();
		this.items.addAll(items);
		this.setScrollAmount(0.0);
		if (this.selectedItems == null && this.selectedItem != null && !items.contains(this.selectedItem)) {
			this.select(null);
		}
	}

	public void setMultiSelection(Set<Item> selectedItems) {
		this.selectedItems = selectedItems;
	}

	/**
	 * In multi mode a non-null item is toggled: it is removed if present and added otherwise.
	 * selectedItem still becomes that item even when it was just removed. onSelect fires on every
	 * call, including with null.
	 */
	private void select(@Nullable Item item) {
		if (this.selectedItems != null && item != null && !this.selectedItems.remove(item)) {
			this.selectedItems.add(item);
		}
		this.selectedItem = item;
		this.onSelect.accept(item);
	}

	/**
	 * Fires onSelect only when the set actually changes, so a drag that passes over the same cell
	 * many times does not repeat the callback.
	 */
	private void setSelected(Item item, boolean selected) {
		if (this.selectedItems == null) {
			return;
		}
		boolean changed = selected ? this.selectedItems.add(item) : this.selectedItems.remove(item);
		if (changed) {
			this.selectedItem = item;
			this.onSelect.accept(item);
		}
	}

	/**
	 * Gives every item between the anchor and the clicked item, both ends included, the anchor's
	 * current state. For example, with the anchor selected at index 3, a shift-click on index 7
	 * selects items 3 through 7. It then arms dragSelection so a drag can extend the range. It
	 * returns false when there is no anchor or either item is missing from the list, so the caller
	 * falls back to a plain click.
	 */
	private boolean selectRange(Item item) {
		if (this.selectedItems == null || this.anchorItem == null) {
			return false;
		}
		int from = this.items.indexOf(this.anchorItem);
		int to = this.items.indexOf(item);
		if (from == -1 || to == -1) {
			return false;
		}
		boolean selected = this.selectedItems.contains(this.anchorItem);
		for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
			this.setSelected(this.items.get(i), selected);
		}
		this.dragSelection = selected;
		return true;
	}

	private void dragSelect(double mouseX, double mouseY, double dragX, double dragY) {
		if (this.dragSelection == null) {
			return;
		}
		// Samples the path from the point one drag delta back to the current point, in steps of at
		// most a quarter cell (5 pixels), so fast moves do not skip cells. For example, dragX 12
		// and dragY -3 give ceil(12 / 5) = 3 samples, at 1/3, 2/3 and the end. Step 0 is left out
		// because the previous event already covered it.
		int steps = Math.max(1, (int) Math.ceil(Math.max(Math.abs(dragX), Math.abs(dragY)) / (CELL_SIZE / 4.0)));
		for (int step = 1; step <= steps; step++) {
			double progress = (double) step / steps;
			Item item = this.getItemAt(mouseX - dragX * (1.0 - progress), mouseY - dragY * (1.0 - progress));
			if (item != null) {
				this.setSelected(item, this.dragSelection);
			}
		}
	}

	private boolean isSelected(Item item) {
		return this.selectedItems != null ? this.selectedItems.contains(item) : item == this.selectedItem;
	}

	private int getColumns() {
		// Unlike fitColumns, this takes the width of the actual scrollbar.
		return Math.max(1, (this.getWidth() - 2 * PADDING - this.scrollbarWidth()) / CELL_SIZE);
	}

	private int getRows() {
		return Math.max(1, (this.getHeight() - 2 * PADDING) / CELL_SIZE);
	}

	private int getTotalRows() {
		return (int) Math.ceil((double) this.items.size() / this.getColumns());
	}

	@Override
	protected int contentHeight() {
		return this.getTotalRows() * CELL_SIZE + 2 * PADDING;
	}

	@Override
	protected int scrollBarX() {
		// The scrollbar sits just inside the right padding; getItemAt also uses this x as the
		// right edge of the clickable cells.
		return this.getX() + this.getWidth() - PADDING + SCROLLBAR_INSET - this.scrollbarWidth();
	}

	@Override
	protected void renderScrollbar(GuiGraphics context, int mouseX, int mouseY) {
		// inset the scrollbar from the top and bottom edges of the grid
		this.setY(this.getY() + SCROLLBAR_INSET);
		this.height -= 2 * SCROLLBAR_INSET;
		super.renderScrollbar(context, mouseX, mouseY);
		this.height += 2 * SCROLLBAR_INSET;
		this.setY(this.getY() - SCROLLBAR_INSET);
	}

	private @Nullable Item getItem(int index) {
		return index >= 0 && index < this.items.size() ? this.items.get(index) : null;
	}

	@Override
	protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		int scroll = (int) this.scrollAmount();
		int columns = this.getColumns();
		int top = this.getY() + PADDING;
		int left = this.getX() + PADDING;

		context.enableScissor(this.getX(), top, this.getX() + this.getWidth(), this.getY() + this.getHeight() - PADDING);
		// Draws one row past the visible count to cover a partly visible bottom row. For example,
		// a scroll of 45 gives firstRow 2, drawn 5 pixels above the top edge, and the scissor
		// trims the overflow.
		int firstRow = scroll / CELL_SIZE;
		for (int row = firstRow; row <= firstRow + this.getRows(); row++) {
			for (int column = 0; column < columns; column++) {
				Item item = this.getItem(row * columns + column);
				if (item == null) {
					continue;
				}

				int x = left + column * CELL_SIZE;
				int y = top + row * CELL_SIZE - scroll;
				this.renderItem(context, item, x + 2, y + 2);

				if (this.highlighted.test(item)) {
					drawBorder(context, x + 1, y + 1, HIGHLIGHT_COLOR);
				}
				if (this.isSelected(item)) {
					drawBorder(context, x + 1, y + 1, SELECTION_COLOR);
				}
			}
		}
		context.disableScissor();

		this.renderScrollbar(context, mouseX, mouseY);

		if (this.items.isEmpty()) {
			context.drawCenteredString(Minecraft.getInstance().font, InventoryParticles.text("editor.items.empty"), this.getX() + this.getWidth() / 2,
					this.getY() + this.getHeight() / 2, 0xFFA0A0A0);
			return;
		}

		// Hover tooltips are drawn last so they sit above the cells and the scrollbar.
		Item hovered = this.getItemAt(mouseX, mouseY);
		if (hovered != null) {
			CursorTooltipPositioner.render(context, this.getTooltip(hovered), mouseX, mouseY);
		}
	}

	private void renderItem(GuiGraphics context, Item item, int x, int y) {
		if (this.failedItems.contains(item)) {
			DrawUtils.drawTexture(context, MissingTextureAtlasSprite.getLocation(), x, y, 0, 0, 16, 16, 16, 16);
			return;
		}

		// popMatrix comes after the try/catch, so the pose stack stays balanced even when item
		// rendering throws.
		context.pose().pushMatrix();
		try {
			context.renderItem(this.stacks.computeIfAbsent(item, ItemStackUtils::create), x, y);
		} catch (Throwable throwable) {
			// Once recorded here, the item is drawn as the missing texture from then on and is
			// never rendered again.
			this.failedItems.add(item);
			InventoryParticlesClient.LOGGER.error("Failed to render item \"{}\" in the items grid", BuiltInRegistries.ITEM.getKey(item), throwable);
		}
		context.pose().popMatrix();
	}

	private List<Component> getTooltip(Item item) {
		List<Component> tooltip;
		try {
			// Copies the result so the failure line added below does not change a list the tooltip
			// function returned.
			tooltip = new ArrayList<>(this.tooltips.apply(item));
		} catch (Throwable throwable) {
			// When the tooltip function throws, the registry id is shown instead.
			tooltip = new ArrayList<>();
			tooltip.add(Component.literal(BuiltInRegistries.ITEM.getKey(item).toString()));
		}
		if (this.failedItems.contains(item)) {
			tooltip.add(InventoryParticles.text("editor.items.render_failed").withStyle(ChatFormatting.RED));
		}
		return tooltip;
	}

	private @Nullable Item getItemAt(double mouseX, double mouseY) {
		if (!this.isMouseOver(mouseX, mouseY) || mouseX >= this.scrollBarX() || this.isOverlayHovered(mouseX, mouseY)) {
			return null;
		}
		int column = (int) ((mouseX - this.getX() - PADDING) / CELL_SIZE);
		// The row adds the scroll offset; no upper bound is needed because getItem returns null
		// past the last item.
		int row = (int) ((mouseY - this.getY() - PADDING + this.scrollAmount()) / CELL_SIZE);
		if (column < 0 || column >= this.getColumns() || row < 0) {
			return null;
		}
		return this.getItem(row * this.getColumns() + column);
	}

	private boolean isOverlayHovered(double mouseX, double mouseY) {
		return this.overlay != null && this.overlay.visible && this.overlay.isMouseOver(mouseX, mouseY);
	}

	private static void drawBorder(GuiGraphics context, int x, int y, int color) {
		int size = CELL_SIZE - 2;
		context.fill(x, y, x + size, y + 1, color);
		context.fill(x, y + size - 1, x + size, y + size, color);
		context.fill(x, y, x + 1, y + size, color);
		context.fill(x + size - 1, y, x + size, y + size, color);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
		// Cleared first so a drag state left from an earlier press cannot carry over into this
		// one.
		this.dragSelection = null;

		if (!this.isMouseOver(event.x(), event.y())) {
			return false;
		}
		// Presses on the scrollbar are consumed here before any cell is looked up.
		if (this.updateScrolling(event)) {
			return true;
		}
		Item item = this.getItemAt(event.x(), event.y());
		if (item == null) {
			return false;
		}
		if (this.selectedItems == null) {
			this.select(item);
			return true;
		}
		if (InputUtils.hasShiftDown() && this.selectRange(item)) {
			return true;
		}

		this.select(item);
		this.anchorItem = item;
		// A drag after a plain click applies the clicked item's new state: selected if the toggle
		// added it, cleared if it removed it.
		this.dragSelection = this.selectedItems.contains(item);
		return true;
	}

	@Override
	protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {
		this.dragSelect(event.x(), event.y(), dragX, dragY);
	}

	@Override
	public void onRelease(MouseButtonEvent event) {
		super.onRelease(event);
		this.dragSelection = null;
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput builder) {
	}
}
