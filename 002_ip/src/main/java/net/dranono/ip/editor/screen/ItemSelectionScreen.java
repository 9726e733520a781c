/*
 * Screen for picking items in one of two modes, chosen by the constructor: picking a single item
 * passed to onPick, or editing a set of items handed to onConfirm. init lays out a search box, a
 * source button that opens a dropdown, an optional particle-filter button, the item grid, and
 * continue and back buttons. Any change to the search text, source or filter runs updateItems,
 * which filters the index results and refills the grid. While the dropdown is open it gets clicks
 * and scrolls first, is drawn above the other widgets and hides the hover from the widgets under
 * it.
 */
package net.dranono.ip.editor.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.editor.EditorItemsIndex;
import net.dranono.ip.editor.widget.EditorScreen;
import net.dranono.ip.utils.ItemStackUtils;
import net.dranono.ip.utils.WidgetUtils;
import net.dranono.mossylib.gui.BackgroundRenderer;
import net.dranono.mossylib.loader.MossyLoader;
import net.dranono.mossylib.utils.ScreenUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ItemSelectionScreen extends EditorScreen {

	private static final int BUTTON_WIDTH = 150;
	private static final int BUTTON_HEIGHT = 20;
	private static final int OFFSET = 6;
	private static final int BUTTON_OFFSET = 4;

	/**
	 * Dropdown indices: 0 and 1 are fixed entries, and each index from 2 up selects one namespace,
	 * in the order of index.getNamespaces().
	 */
	private static final int SOURCE_ALL = 0;
	private static final int SOURCE_INVENTORY = 1;
	private static final int SOURCE_NAMESPACE = 2;

	private final @Nullable Screen parent;
	private final EditorItemsIndex index;
	private final boolean onlyWithParticles;
	private final boolean highlightExisting;
	private final @Nullable Consumer<Item> onPick;
	private final @Nullable Set<Item> selectedItems;
	private final @Nullable Consumer<Set<Item>> onConfirm;

	private EditBox searchWidget;
	private @Nullable Button filterButton;
	private Button sourceButton;
	private DropdownWidget sourceWidget;
	/**
	 * Built on first use and then kept for as long as this screen exists.
	 */
	private @Nullable Set<Item> inventoryItems;
	/**
	 * Kept in a field so that when init runs again the source and filter settings survive.
	 */
	private int source = SOURCE_ALL;
	private boolean showWithParticles = true;
	private ItemGridWidget gridWidget;
	private Button confirmButton;

	/**
	 * Single-pick mode: highlightExisting adds the filter button and marks items that have
	 * particles.
	 */
	public ItemSelectionScreen(@Nullable Screen parent, Component title, EditorItemsIndex index,
			boolean onlyWithParticles, boolean highlightExisting, Consumer<Item> onPick) {

		super(title);
		this.parent = parent;
		this.index = index;
		this.onlyWithParticles = onlyWithParticles;
		this.highlightExisting = highlightExisting;
		this.onPick = onPick;
		this.selectedItems = null;
		this.onConfirm = null;
	}

	/**
	 * Set mode: the given set is passed to the grid, which adds and removes items in it directly.
	 */
	public ItemSelectionScreen(@Nullable Screen parent, Component title, EditorItemsIndex index, Set<Item> selectedItems,
			Consumer<Set<Item>> onConfirm) {

		super(title);
		this.parent = parent;
		this.index = index;
		this.onlyWithParticles = false;
		this.highlightExisting = false;
		this.onPick = null;
		this.selectedItems = selectedItems;
		this.onConfirm = onConfirm;
	}

	@Override
	protected void init() {
		// The grid starts below the 24-pixel title band, the button row and a 6-pixel gap, and
		// ends above the bottom buttons. For example, at a height of 240: gridTop is 50 and
		// gridBottom is 208; fitRows(158) gives 7 rows, heightFor(7) gives 148, and the leftover
		// 10 pixels are split to place the grid at y 55.
		int gridTop = 24 + BUTTON_HEIGHT + OFFSET;
		int gridBottom = this.height - 2 * OFFSET - BUTTON_HEIGHT;
		int gridWidth = ItemGridWidget.widthFor(ItemGridWidget.fitColumns(this.width - 2 * OFFSET));
		int gridHeight = ItemGridWidget.heightFor(ItemGridWidget.fitRows(gridBottom - gridTop));
		int gridX = (this.width - gridWidth) / 2;

		int buttonWidth = Math.min(BUTTON_WIDTH, gridWidth / 4);
		// The search box fills the grid width left over after one button, or two when the filter
		// button is shown.
		int searchWidth = gridWidth - (buttonWidth + BUTTON_OFFSET) * (this.highlightExisting ? 2 : 1);

		int sourceX = gridX + searchWidth + BUTTON_OFFSET;
		// sourceWidget is created further down in init; the lambda only reads it when the button
		// is clicked.
		this.sourceButton = this.addRenderableWidget(Button.builder(this.getSourceText(), button -> this.sourceWidget.toggle())
				.bounds(sourceX, 24, buttonWidth, BUTTON_HEIGHT).build());

		if (this.highlightExisting) {
			this.filterButton = this.addRenderableWidget(Button.builder(this.getFilterText(), button -> {
				this.showWithParticles = !this.showWithParticles;
				this.filterButton.setMessage(this.getFilterText());
				this.updateItems();
			}).bounds(sourceX + buttonWidth + BUTTON_OFFSET, 24, buttonWidth, BUTTON_HEIGHT).build());
		}

		this.searchWidget = new EditBox(this.font, gridX, 24, searchWidth, BUTTON_HEIGHT, InventoryParticles.text("editor.search"));
		this.searchWidget.setHint(InventoryParticles.text("editor.search").withStyle(ChatFormatting.WHITE));
		this.searchWidget.setResponder(value -> this.updateItems());
		this.addRenderableWidget(this.searchWidget);

		// Every selection change in the grid refreshes the continue button's state and label.
		this.gridWidget = new ItemGridWidget(gridX, gridTop + (gridBottom - gridTop - gridHeight) / 2, gridWidth, gridHeight,
				item -> this.highlightExisting && this.index.hasParticles(item), this::getItemTooltip, item -> this.updateConfirmButton());
		if (this.selectedItems != null) {
			this.gridWidget.setMultiSelection(this.selectedItems);
		}
		this.addRenderableWidget(this.gridWidget);

		int y = gridBottom + OFFSET;
		this.confirmButton = this.addRenderableWidget(Button.builder(InventoryParticles.text("editor.continue"), button -> this.confirm())
				.bounds(this.width / 2 - BUTTON_WIDTH - 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
		this.updateConfirmButton();
		this.addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, button -> this.onClose())
				.bounds(this.width / 2 + 2, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());

		// The dropdown opens directly under the source button and may use the height down to 6
		// pixels above the bottom of the screen.
		int dropdownY = 24 + BUTTON_HEIGHT;
		this.sourceWidget = new DropdownWidget(sourceX, dropdownY, buttonWidth, 0, this::selectSource);
		this.sourceWidget.setOptions(getSourceLabels(), this.source, this.height - dropdownY - OFFSET);
		// Registering the dropdown as the grid's overlay stops clicks and hovers from reaching
		// cells under it.
		this.gridWidget.setOverlay(this.sourceWidget);

		// Runs last because its grid updates can call back into updateConfirmButton, which needs
		// confirmButton to exist.
		this.updateItems();
	}

	private List<Component> getSourceLabels() {
		List<Component> labels = new ArrayList<>();
		labels.add(InventoryParticles.text("editor.items.source.all"));
		labels.add(InventoryParticles.text("editor.items.source.inventory"));
		for (String namespace : this.index.getNamespaces()) {
			labels.add(Component.literal(namespace));
		}
		// In the development environment, 50 numbered entries are added after the namespaces;
		// selectSource does not accept them.
		if (MossyLoader.isDevelopmentEnvironment()) {
			int debugSources = 50;
			for (int i = 0; i < debugSources; i++) {
				labels.add(Component.literal(String.valueOf(i)));
			}
		}
		return labels;
	}

	private void selectSource(int source) {
		// Any index past the namespace entries leaves the source as it was and puts the dropdown
		// back on the current entry.
		if (source >= SOURCE_NAMESPACE + this.index.getNamespaces().size()) {
			this.sourceWidget.setSelected(this.source);
			return;
		}
		this.source = source;
		this.sourceButton.setMessage(this.getSourceText());
		this.updateItems();
	}

	private Component getSourceText() {
		List<Component> labels = this.getSourceLabels();
		// The index is clamped to the last label.
		return InventoryParticles.text("editor.items.source", labels.get(Math.min(this.source, labels.size() - 1)));
	}

	private boolean matchesSource(Item item) {
		if (this.source == SOURCE_ALL) {
			return true;
		}
		if (this.source == SOURCE_INVENTORY) {
			return this.getInventoryItems().contains(item);
		}
		List<String> namespaces = this.index.getNamespaces();
		int index = this.source - SOURCE_NAMESPACE;
		// Matches by comparing the namespace of the item's id with the chosen namespace; the bound
		// check makes an out-of-range index match nothing.
		return index < namespaces.size() && this.index.getId(item).getNamespace().equals(namespaces.get(index));
	}

	private Set<Item> getInventoryItems() {
		if (this.inventoryItems == null) {
			this.inventoryItems = Collections.newSetFromMap(new IdentityHashMap<>());
			LocalPlayer player = Minecraft.getInstance().player;
			Inventory inventory = player == null ? null : player.getInventory();
			// With no player, the loop does not run and the set stays empty, so the inventory
			// source shows no items.
			for (int slot = 0; inventory != null && slot < inventory.getContainerSize(); slot++) {
				ItemStack stack = inventory.getItem(slot);
				if (!stack.isEmpty()) {
					this.inventoryItems.add(stack.getItem());
				}
			}
		}
		return this.inventoryItems;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
		if (this.sourceWidget.visible) {
			if (this.sourceWidget.mouseClicked(event, doubled)) {
				return true;
			}
			// A click outside both the dropdown and its button closes the dropdown and is
			// consumed. A click on the button falls through to it, and the button toggles the
			// dropdown shut rather than closing it here and reopening it.
			if (!this.sourceButton.isMouseOver(event.x(), event.y())) {
				this.sourceWidget.visible = false;
				return true;
			}
		}
		return super.mouseClicked(event, doubled);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		if (this.sourceWidget.visible && this.sourceWidget.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) {
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
	}

	private List<Component> getItemTooltip(Item item) {
		List<Component> tooltip = new ArrayList<>();
		tooltip.add(item.getName(ItemStackUtils.create(item)));
		tooltip.add(Component.literal(this.index.getId(item).toString()).withStyle(ChatFormatting.GRAY));
		if (this.highlightExisting && this.index.hasParticles(item)) {
			tooltip.add(InventoryParticles.text("editor.items.has_particles").withStyle(ChatFormatting.YELLOW));
		}
		return tooltip;
	}

	private Component getFilterText() {
		return InventoryParticles.text(this.showWithParticles ? "editor.items.filter.on" : "editor.items.filter.off");
	}

	private void updateItems() {
		List<Item> items = this.index.search(this.searchWidget.getValue(), this.onlyWithParticles).stream()
				.filter(this::matchesSource)
				.filter(item -> this.showWithParticles || !this.index.hasParticles(item))
				.toList();
		this.gridWidget.setItems(items);
	}

	private void updateConfirmButton() {
		if (this.selectedItems != null) {
			// In set mode the button is always active and shows the size of the set, which can be
			// zero.
			this.confirmButton.active = true;
			this.confirmButton.setMessage(InventoryParticles.text("editor.items.apply", this.selectedItems.size()));
			return;
		}
		this.confirmButton.active = this.gridWidget.getSelectedItem() != null;
	}

	private void confirm() {
		if (this.selectedItems != null && this.onConfirm != null) {
			// Passes the same set the grid has been changing, not a copy.
			this.onConfirm.accept(this.selectedItems);
			return;
		}
		Item item = this.gridWidget.getSelectedItem();
		if (item != null && this.onPick != null) {
			this.onPick.accept(item);
		}
	}

	@Override
	protected void renderPanels(GuiGraphics context) {
		BackgroundRenderer.drawTransparencyBackground(context, this.gridWidget.getX(), this.gridWidget.getY(),
				this.gridWidget.getWidth(), this.gridWidget.getHeight(), true);
	}

	@Override
	protected void renderEditor(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		// While the pointer is over the open dropdown, the widgets under it get -1, -1 as the
		// mouse position, so they show no hover or tooltip.
		boolean blocked = this.sourceWidget.visible && this.sourceWidget.isMouseOver(mouseX, mouseY);
		this.renderScreen(context, blocked ? -1 : mouseX, blocked ? -1 : mouseY, deltaTicks);
		context.drawCenteredString(this.font, this.title, this.width / 2, 8, -1);
		// The dropdown is drawn after the other widgets and raised above them so it covers the
		// grid.
		WidgetUtils.pushAbove(context);
		WidgetUtils.render(this.sourceWidget, context, mouseX, mouseY, deltaTicks);
		WidgetUtils.popAbove(context);
	}

	@Override
	public void onClose() {
		ScreenUtils.set(this.parent);
	}
}
