/*
 * Shows a searchable list of particle config entries from a pack edit session beside a preview
 * panel, and hands the chosen entry to the onPick callback. Each change to the search text or to
 * either toggle button rebuilds the list through updateEntries. That rebuild also clears the
 * selection, disables the continue button and empties the preview. Selecting a row goes through
 * the list's setSelected override, which enables continue and loads the entry's config into the
 * preview. Continue passes the selected entry to onPick, and Back reopens the parent screen.
 */
package net.dranono.ip.editor.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.editor.EditorConfigEntry;
import net.dranono.ip.editor.EditorConfigsIndex;
import net.dranono.ip.editor.PackEditSession;
import net.dranono.ip.editor.widget.EditorList;
import net.dranono.ip.editor.widget.EditorListEntry;
import net.dranono.ip.editor.widget.EditorScreen;
import net.dranono.ip.element.texture.ITexture;
import net.dranono.ip.renderer.OptimizedDrawer;
import net.dranono.ip.yacl.screen.CursorTooltipPositioner;
import net.dranono.mossylib.extension.DrawContextExtension;
import net.dranono.mossylib.gui.BackgroundRenderer;
import net.dranono.mossylib.utils.ScreenUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class ConfigSelectionScreen extends EditorScreen {

	private static final int BUTTON_HEIGHT = 20;
	private static final int OFFSET = 6;
	private static final int ENTRY_HEIGHT = 24;
	private static final int BORDER = 2;

	@Nullable private final Screen parent;
	private final PackEditSession session;
	private final Consumer<EditorConfigEntry> onPick;
	/**
	 * When non-null, only entries whose itemIds contain this exact id are listed, whatever the
	 * search text or mode.
	 */
	@Nullable private final String itemFilter;

	private boolean searchByItem;
	private boolean includeOtherPacks;

	private EditBox searchWidget;

	private ConfigsListWidget listWidget;
	private HoldersPreviewWidget previewWidget;
	private Button confirmButton;

	public ConfigSelectionScreen(@Nullable Screen parent, Component title, PackEditSession session, @Nullable String itemFilter, Consumer<EditorConfigEntry> onPick) {
		super(title);
		this.parent = parent;
		this.session = session;
		this.onPick = onPick;
		this.itemFilter = itemFilter;
		// With an item filter, other packs start included, so entries for that item from outside
		// the edited pack appear at once; the toggle can still turn them off.
		this.includeOtherPacks = itemFilter != null;
	}

	@Override
	protected void init() {
		// The left column takes half the screen minus a margin, but never less than 160 pixels: a
		// width of 400 gives max(160, 188) = 188. The preview fills the space to its right.
		int listWidth = Math.max(160, this.width / 2 - 12);
		int contentTop = 22;
		// Leaves room at the bottom for one row of buttons with a margin above and below it.
		int contentBottom = this.height - BUTTON_HEIGHT - OFFSET * 2;

		this.searchWidget = new EditBox(this.font, OFFSET, contentTop, listWidth, BUTTON_HEIGHT, InventoryParticles.text("editor.search"));
		this.searchWidget.setHint(InventoryParticles.text("editor.search").withStyle(ChatFormatting.WHITE));
		// Every keystroke refilters the whole list, which also drops the current selection.
		this.searchWidget.setResponder(query -> this.updateEntries());
		this.addRenderableWidget(this.searchWidget);

		// The two toggle buttons sit just below the search box, each taking half the list width.
		int y = contentTop + BUTTON_HEIGHT + BORDER;
		this.addRenderableWidget(Button.builder(this.getSearchModeText(), button -> {
			this.searchByItem = !this.searchByItem;
			button.setMessage(this.getSearchModeText());
			this.updateEntries();
		}).bounds(OFFSET, y, listWidth / 2 - BORDER, BUTTON_HEIGHT).build());

		this.addRenderableWidget(Button.builder(this.getOtherPacksText(), button -> {
			this.includeOtherPacks = !this.includeOtherPacks;
			button.setMessage(this.getOtherPacksText());
			this.updateEntries();
		}).bounds(OFFSET + listWidth / 2 + BORDER, y, listWidth / 2 - BORDER, BUTTON_HEIGHT).build());

		int listTop = y + BUTTON_HEIGHT + BORDER;
		this.listWidget = new ConfigsListWidget(this.minecraft, listWidth, contentBottom - listTop, listTop);
		this.addRenderableWidget(this.listWidget);

		// The preview starts 12 pixels right of the list column and takes the remaining width
		// minus three margins.
		this.previewWidget = new HoldersPreviewWidget(listWidth + 12, contentTop, this.width - listWidth - OFFSET * 3, contentBottom - contentTop);
		this.addRenderableWidget(this.previewWidget);

		int buttonY = contentBottom + OFFSET;
		int buttonWidth = listWidth / 2 - BORDER;
		this.confirmButton = this.addRenderableWidget(Button.builder(InventoryParticles.text("editor.continue"), button -> this.confirm())
				.bounds(OFFSET, buttonY, buttonWidth, BUTTON_HEIGHT)
				.build());
		// Continue stays disabled until a row is selected through ConfigsListWidget.setSelected.
		this.confirmButton.active = false;

		this.addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, button -> this.onClose())
				.bounds(OFFSET + buttonWidth + 4, buttonY, buttonWidth, BUTTON_HEIGHT)
				.build());

		// Runs last because updateEntries touches the list, the preview and the confirm button, so
		// all three must already exist.
		this.updateEntries();
	}

	private Component getSearchModeText() {
		return InventoryParticles.text(this.searchByItem ? "editor.selection.search_by_item" : "editor.selection.search_by_path");
	}

	private Component getOtherPacksText() {
		return InventoryParticles.text(this.includeOtherPacks ? "editor.selection.other_packs.on" : "editor.selection.other_packs.off");
	}

	/**
	 * Starts from the session's pack entries and appends the other packs' entries when enabled. It
	 * then applies the item filter and, for a non-blank trimmed query, either matchesItem or
	 * matchesPath depending on the search mode.
	 */
	private void updateEntries() {
		List<EditorConfigEntry> entries = new ArrayList<>(this.session.getPackEntries());
		if (this.includeOtherPacks) {
			entries.addAll(this.session.getOtherEntries());
		}

		String query = this.searchWidget.getValue().trim();
		List<EditorConfigEntry> filtered = new ArrayList<>();
		for (EditorConfigEntry entry : entries) {
			if (this.itemFilter != null && !entry.itemIds().contains(this.itemFilter)) {
				continue;
			}

			if (!query.isEmpty() && (this.searchByItem ? !entry.matchesItem(query) : !entry.matchesPath(query))) {
				continue;
			}

			filtered.add(entry);
		}

		this.listWidget.setEntries(filtered);
		// Rebuilding replaces every row widget, so the old selection is gone; continue and the
		// preview are reset to match.
		this.confirmButton.active = false;
		this.previewWidget.setConfig(null);
	}

	private void confirm() {
		// Returns without calling onPick when no row is selected.
		ConfigEntryWidget selected = this.listWidget.getSelected();
		if (selected == null) {
			return;
		}

		this.onPick.accept(selected.entry);
	}

	@Override
	protected void renderPanels(GuiGraphics context) {
		// Draws a backdrop framing the list, extending BORDER pixels past each of its sides.
		BackgroundRenderer.drawTransparencyBackground(context, this.listWidget.getX() - BORDER, this.listWidget.getY() - BORDER, this.listWidget.getWidth() + BORDER * 2, this.listWidget.getHeight() + BORDER * 2, true);
	}

	@Override
	protected void renderEditor(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		this.renderScreen(context, mouseX, mouseY, deltaTicks);
		context.drawCenteredString(this.font, this.title, this.width / 2, 8, -1);
		// With no rows, a hint under the top of the list says either that nothing matched (other
		// packs included) or that the pack is empty.
		if (this.listWidget.children().isEmpty()) {
			Component hint = InventoryParticles.text(this.includeOtherPacks ? "editor.selection.nothing_found" : "editor.selection.empty_pack");
			context.drawCenteredString(this.font, hint, this.listWidget.getX() + this.listWidget.getWidth() / 2, this.listWidget.getY() + 20, 0xFFA0A0A0);
		}
	}

	@Override
	public void onClose() {
		ScreenUtils.set(this.parent);
	}

	private class ConfigsListWidget extends EditorList<ConfigEntryWidget> {

		public ConfigsListWidget(Minecraft minecraft, int width, int height, int y) {
			super(minecraft, 8, y + BORDER, width - 4, height - 4, ENTRY_HEIGHT);
			this.disableChrome();
		}

		@Override
		public int getRowWidth() {
			return this.width - 30;
		}

		@Override
		protected int scrollBarX() {
			return super.scrollBarX() - 1;
		}

		/**
		 * The empty overrides suppress the list's own background and separators; renderPanels
		 * draws the backdrop instead.
		 */
		@Override
		protected void renderListBackground(GuiGraphics context) {
		}

		@Override
		protected void renderListSeparators(GuiGraphics context) {
		}

		public void setEntries(List<EditorConfigEntry> entries) {
			this.clearEntries();
			for (EditorConfigEntry entry : entries) {
				this.addEntry(new ConfigEntryWidget(entry));
			}
		}

		@Override
		public void setSelected(@Nullable ConfigEntryWidget entry) {
			super.setSelected(entry);
			ConfigSelectionScreen.this.confirmButton.active = entry != null;
			ConfigSelectionScreen.this.previewWidget.setConfig(entry == null ? null : this.getConfig(entry.entry));
		}

		@Nullable
		private ParticleConfig getConfig(EditorConfigEntry entry) {
			EditorConfigsIndex.LoadedConfig loaded = EditorConfigsIndex.load(entry);
			return loaded == null ? null : loaded.config();
		}
	}

	private class ConfigEntryWidget extends EditorListEntry<ConfigEntryWidget> {

		private final EditorConfigEntry entry;
		/**
		 * Loaded on first render and kept for the life of this row; a list rebuild creates fresh
		 * rows, which load their textures again.
		 */
		@Nullable private List<ITexture> textures;

		public ConfigEntryWidget(EditorConfigEntry entry) {
			this.entry = entry;
		}

		@Override
		protected void renderEntry(GuiGraphics context, int mouseX, int mouseY, boolean hovered, float deltaTicks) {
			int x = this.getContentX();
			int y = this.getContentY();
			int height = this.getContentHeight();
			Font font = ConfigSelectionScreen.this.font;

			this.extractIcon(context, x, y, height);

			int textOffset = BORDER;
			// The text starts right of the square icon, whose side equals the content height.
			int textX = x + height + textOffset;
			// Centres two lines plus the gap between them: a height of 22 with a lineHeight of 9
			// gives (22 - 18 - 2) / 2 = 1.
			int textY = y + (height - font.lineHeight * 2 - textOffset) / 2;
			int textWidth = this.getContentRight() - textX;
			context.drawString(font, trim(font, Component.literal(this.entry.getShortPath()), textWidth), textX, textY, -1);
			context.drawString(font, trim(font, this.getSubtitle(), textWidth), textX, textY + font.lineHeight + textOffset, 0xFFA0A0A0);

			if (hovered) {
				// The tooltip shows the full path, since the row shows only the short path and may
				// cut it off.
				CursorTooltipPositioner.render(context, List.of(Component.literal(this.entry.getFullPath())), mouseX, mouseY);
			}
		}

		private void extractIcon(GuiGraphics context, int x, int y, int size) {
			List<ITexture> textures = this.getTextures();
			if (textures.isEmpty()) {
				return;
			}

			long iconPeriod = 1000L;
			// Cycles through the textures, one per second: at 3500 ms with 3 textures, 3500 / 1000
			// = 3 and 3 % 3 = 0, so the first texture shows.
			ITexture texture = textures.get((int) (Util.getMillis() / iconPeriod % textures.size()));
			texture.initialize();
			// Moves to the icon corner inside a pushed pose, so the texture draws at the origin
			// and the translation does not carry over to the text drawn after it.
			DrawContextExtension.push(context);
			DrawContextExtension.translate(context, x, y, 0.0F);
			texture.render(context, 0.0F, 0.0F, size, size, -1);
			DrawContextExtension.pop(context);
			OptimizedDrawer.endDrawing();
		}

		private List<ITexture> getTextures() {
			if (this.textures == null) {
				this.textures = EditorConfigsIndex.loadTextures(this.entry);
			}

			return this.textures;
		}

		/**
		 * Returns the text unchanged when it fits. Otherwise it cuts the plain string so that the
		 * text plus "..." fits the width, which drops any styling.
		 */
		private static Component trim(Font font, Component text, int width) {
			String ellipsis = "...";
			if (font.width(text) <= width) {
				return text;
			}

			return Component.literal(font.plainSubstrByWidth(text.getString(), width - font.width(ellipsis)) + ellipsis);
		}

		private Component getSubtitle() {
			// The translation key is chosen by the entry's source name, and the key receives the
			// number of item ids as its argument.
			return InventoryParticles.text("editor.selection.source.%s".formatted(this.entry.source().getName()), this.entry.itemIds().size());
		}

		@Override
		public Component getNarration() {
			return Component.literal(this.entry.getFullPath());
		}
	}

}
