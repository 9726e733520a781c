/*
 * Lists the editable packs and lets the user edit one, open its folder in the file explorer,
 * refresh the list or go back. Each init reloads the packs, fills the list and starts an
 * asynchronous scan. Each per-pack result replaces the matching row's info, so its description
 * switches from the scanning text to its config counts. The list's setSelected override is the
 * only place that enables the edit and open buttons. Packs with a legacy layout are drawn with a
 * highlight border and text, and editing passes the scanned pack to PackParticlesScreen.open,
 * which handles migration.
 */
package net.dranono.ip.editor.screen;

import java.util.List;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.editor.ParticlesPackInfo;
import net.dranono.ip.editor.ParticlesPacksManager;
import net.dranono.ip.editor.widget.EditorList;
import net.dranono.ip.editor.widget.EditorListEntry;
import net.dranono.ip.editor.widget.EditorScreen;
import net.dranono.mossylib.utils.DrawUtils;
import net.dranono.mossylib.utils.ScreenUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Выбор ресурс-пака для настройки создания и редактирования частиц.
 */
public class ParticlesPackSelectionScreen extends EditorScreen {

	private static final int BUTTON_WIDTH = 150;
	private static final int BUTTON_HEIGHT = 20;
	private static final int BUTTON_OFFSET = 4;
	/**
	 * Row height in pixels; the icon is drawn as a square as tall as the row content.
	 */
	private static final int ENTRY_HEIGHT = 36;
	private static final int LEGACY_COLOR = 0xFFFFA000;
	private static final int DESCRIPTION_COLOR = 0xFFA0A0A0;

	@Nullable
	private final Screen parent;
	private PacksListWidget listWidget;
	private Button editButton;
	private Button openButton;

	public ParticlesPackSelectionScreen(@Nullable Screen parent) {
		super(InventoryParticles.text("editor.selection.title"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// Leaves room for the button row under the list, e.g. height 240 gives 240 - 20 - 4 - 4 =
		// 212.
		int listBottom = this.height - BUTTON_HEIGHT - BUTTON_OFFSET - 4;

		// Reloading here means each init, including refresh, re-reads the list of packs.
		ParticlesPacksManager.reloadPacks();
		List<ParticlesPackInfo> packs = ParticlesPacksManager.getEditablePacks();

		this.listWidget = new PacksListWidget(this.minecraft, 0, 32, this.width, listBottom - 32);
		this.listWidget.setPacks(packs);
		this.addRenderableWidget(this.listWidget);
		// Results arrive later through onScanned and update rows that are already added.
		ParticlesPacksManager.scanAsync(packs, this::onScanned);

		int buttons = 4;
		int y = listBottom + BUTTON_OFFSET;
		// Four buttons share one row, each at most 150 wide. For width 400 that is min(150, (400 -
		// 20) / 4) = 95, and x = (400 - 380 - 12) / 2 = 4 centres the row.
		int buttonWidth = Math.min(BUTTON_WIDTH, (this.width - BUTTON_OFFSET * (buttons + 1)) / buttons);
		int x = (this.width - buttonWidth * buttons - BUTTON_OFFSET * (buttons - 1)) / 2;

		this.editButton = this.addRenderableWidget(Button.builder(
				InventoryParticles.text("editor.selection.edit"),
				button -> this.edit()
		).bounds(x, y, buttonWidth, BUTTON_HEIGHT).build());
		// Disabled until a row is selected; see setSelected below.
		this.editButton.active = false;

		this.openButton = this.addRenderableWidget(Button.builder(
				InventoryParticles.text("editor.selection.open"),
				button -> this.open()
		).bounds(x + buttonWidth + BUTTON_OFFSET, y, buttonWidth, BUTTON_HEIGHT).build());
		this.openButton.active = false;

		this.addRenderableWidget(Button.builder(
				InventoryParticles.text("editor.selection.refresh"),
				button -> this.refresh()
		).bounds(x + (buttonWidth + BUTTON_OFFSET) * 2, y, buttonWidth, BUTTON_HEIGHT).build());

		this.addRenderableWidget(Button.builder(
				CommonComponents.GUI_BACK,
				button -> this.onClose()
		).bounds(x + (buttonWidth + BUTTON_OFFSET) * 3, y, buttonWidth, BUTTON_HEIGHT).build());
	}

	private void open() {
		PackEntryWidget selected = this.listWidget.getSelected();
		if (selected == null) {
			return;
		}
		ParticlesPacksManager.openInExplorer(selected.info);
	}

	/**
	 * Clears the cached scan results and rebuilds the widgets, which runs init again: the packs
	 * are reloaded and a new scan starts.
	 */
	private void refresh() {
		ParticlesPacksManager.clearScannedContents();
		this.rebuildWidgets();
	}

	/**
	 * Results are dropped once another screen is showing. Only the first row with the same pack id
	 * is updated, and results for unknown packs are ignored.
	 */
	private void onScanned(ParticlesPackInfo info) {
		if (ScreenUtils.current() != this) {
			return;
		}

		for (PackEntryWidget entry : this.listWidget.children()) {
			if (entry.info.packId().equals(info.packId())) {
				entry.info = info;
				return;
			}
		}
	}

	private void edit() {
		PackEntryWidget selected = this.listWidget.getSelected();
		if (selected == null) {
			return;
		}

		// The chosen row's pack is scanned again here, and that result, not the row's stored info,
		// decides whether migration is offered.
		PackParticlesScreen.open(this, ParticlesPacksManager.scan(selected.info));
	}

	@Override
	protected void renderEditor(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		this.renderScreen(context, mouseX, mouseY, deltaTicks);
		context.drawCenteredString(this.font, this.title, this.width / 2, 14, -1);

		// Shown in place of rows when no editable pack was found.
		if (this.listWidget.children().isEmpty()) {
			context.drawCenteredString(this.font, InventoryParticles.text("editor.selection.no_packs"), this.width / 2, this.listWidget.getY() + 20, DESCRIPTION_COLOR);
		}
	}

	@Override
	public void onClose() {
		ScreenUtils.set(this.parent);
	}

	private class PacksListWidget extends EditorList<PackEntryWidget> {

		public PacksListWidget(Minecraft minecraft, int x, int y, int width, int height) {
			super(minecraft, x, y, width, height, ENTRY_HEIGHT);
		}

		public void setPacks(List<ParticlesPackInfo> packs) {
			this.clearEntries();

			for (ParticlesPackInfo pack : packs) {
				this.addEntry(new PackEntryWidget(pack));
			}
		}

		@Override
		public int getRowWidth() {
			// Rows are capped at 400 pixels and otherwise leave a 15-pixel margin on each side.
			return Math.min(400, this.width - 30);
		}

		@Override
		public void setSelected(@Nullable PackEntryWidget entry) {
			// Keeps both buttons in step with the selection, so they are inactive whenever it is
			// null.
			super.setSelected(entry);
			ParticlesPackSelectionScreen.this.editButton.active = entry != null;
			ParticlesPackSelectionScreen.this.openButton.active = entry != null;
		}
	}

	private class PackEntryWidget extends EditorListEntry<PackEntryWidget> {

		/**
		 * Not final, so onScanned can replace it with the scanned version.
		 */
		private ParticlesPackInfo info;

		public PackEntryWidget(ParticlesPackInfo info) {
			this.info = info;
		}

		@Override
		protected void renderEntry(GuiGraphics context, int mouseX, int mouseY, boolean hovered, float deltaTicks) {
			int x = this.getContentX();
			int y = this.getContentY();
			int height = this.getContentHeight();
			boolean legacy = this.info.legacyLayout();

			if (legacy) {
				// The border is drawn one pixel outside the content area on every side.
				this.extractBorder(context, x - 1, y - 1, this.getContentWidth() + 2, height + 2, LEGACY_COLOR);
			}

			DrawUtils.drawTexture(context, ParticlesPacksManager.getIcon(this.info), x, y, 0.0F, 0.0F, height, height, height, height);

			Font font = ParticlesPackSelectionScreen.this.font;
			int textOffset = 2;
			int textX = x + height + textOffset;
			// Vertically centres two text lines plus the gap between them; with a content height
			// of 32 and 9-pixel lines, the first line starts (32 - 18 - 2) / 2 = 6 pixels down.
			int textY = y + (height - font.lineHeight * 2 - textOffset) / 2;
			context.drawString(font, this.info.title(), textX, textY, legacy ? LEGACY_COLOR : -1);
			context.drawString(font, this.getDescription(), textX, textY + font.lineHeight + textOffset, legacy ? LEGACY_COLOR : DESCRIPTION_COLOR);
		}

		/**
		 * Draws a one-pixel frame with four fills: top edge, bottom edge, left edge and right
		 * edge.
		 */
		private void extractBorder(GuiGraphics context, int x, int y, int width, int height, int color) {
			context.fill(x, y, x + width, y + 1, color);
			context.fill(x, y + height - 1, x + width, y + height, color);
			context.fill(x, y, x + 1, y + height, color);
			context.fill(x + width - 1, y, x + width, y + height, color);
		}

		/**
		 * Checks run in order: an unscanned pack shows the scanning text, a legacy layout takes
		 * priority over the plain counts, then packs with configs show counts, and anything left
		 * shows the empty text.
		 */
		private Component getDescription() {
			if (!this.info.isScanned()) {
				return InventoryParticles.text("editor.selection.entry.scanning");
			}

			if (this.info.legacyLayout()) {
				return InventoryParticles.text("editor.selection.entry.legacy_layout", this.info.particleConfigs(), this.info.familyConfigs());
			}
			if (this.info.hasConfigs()) {
				return InventoryParticles.text("editor.selection.entry.configs", this.info.particleConfigs(), this.info.familyConfigs());
			}
			return InventoryParticles.text("editor.selection.entry.empty");
		}

		@Override
		public Component getNarration() {
			return this.info.title();
		}
	}
}
