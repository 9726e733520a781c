/*
 * Hub for one pack edit session, offering four actions: create a particle config, edit one, create
 * item particles, and edit item particles, followed by save, save-and-apply and back. Each action
 * passes through a name-input or selection screen and ends in ConfigEditorScreen with this screen
 * as its parent, so every step shares the same PackEditSession. The static open entry point first
 * asks whether to migrate a legacy-layout pack, then opens the session and builds this screen,
 * whose constructor calls createResources. Leaving always discards the session, asking first when
 * it has unsaved changes.
 */
package net.dranono.ip.editor.screen;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.editor.EditedConfig;
import net.dranono.ip.editor.EditorConfigEntry;
import net.dranono.ip.editor.EditorConfigsIndex;
import net.dranono.ip.editor.EditorItemsIndex;
import net.dranono.ip.editor.EditorTemplates;
import net.dranono.ip.editor.PackEditSession;
import net.dranono.ip.editor.ParticlesPackInfo;
import net.dranono.ip.editor.widget.EditorScreen;
import net.dranono.ip.resourcepack.manager.ParticlesConfigsManager;
import net.dranono.mossylib.gui.screen.MossyConfirmScreen;
import net.dranono.mossylib.utils.ScreenUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;

import org.jetbrains.annotations.Nullable;

/**
 * Настройка ресурс-пака: создание и редактирование конфигов частиц, в том числе для предметов.
 */
public class PackParticlesScreen extends EditorScreen {

	private static final int BUTTON_WIDTH = 220;
	private static final int BUTTON_HEIGHT = 20;
	private static final int BUTTON_OFFSET = 4;

	@Nullable
	private final Screen parent;
	/**
	 * Shared with every child editor screen opened from here; saving, dirtiness and discarding all
	 * go through it.
	 */
	private final PackEditSession session;
	/**
	 * Kept as a field so its label can be swapped after a successful save.
	 */
	private Button saveButton;

	public PackParticlesScreen(@Nullable Screen parent, PackEditSession session) {
		super(InventoryParticles.text("editor.pack.title", session.getPackName()));
		this.parent = parent;
		this.session = session;
		// Runs on every construction, including when a session is reopened after migration or
		// first created.
		this.session.createResources();
	}

	/**
	 * Открывает настройку ресурс-пака, спрашивая о миграции, если у него устаревшая структура.
	 */
	public static void open(@Nullable Screen parent, ParticlesPackInfo info) {
		// Packs with a current layout open straight away without migration.
		if (!info.legacyLayout()) {
			openSession(parent, info, false);
			return;
		}
		// Cancelling returns to the parent without opening any session; confirming opens it with
		// migration turned on.
		ScreenUtils.set(new MossyConfirmScreen(
				confirmed -> {
					if (!confirmed) {
						ScreenUtils.set(parent);
						return;
					}
					openSession(parent, info, true);
				},
				InventoryParticles.text("editor.pack.migrate.title").withStyle(ChatFormatting.GOLD),
				InventoryParticles.text("editor.pack.migrate.message").withStyle(ChatFormatting.GOLD),
				InventoryParticles.text("editor.pack.migrate.confirm"),
				CommonComponents.GUI_CANCEL
		));
	}

	/**
	 * Opening and migrating share one try block, so an IOException from either logs the pack's
	 * file name and returns to the parent instead of showing this screen.
	 */
	private static void openSession(@Nullable Screen parent, ParticlesPackInfo info, boolean migrate) {
		try {
			PackEditSession session = PackEditSession.open(info);
			if (migrate) {
				session.migrateLayout();
			}
			ScreenUtils.set(new PackParticlesScreen(parent, session));
		} catch (IOException e) {
			InventoryParticlesClient.LOGGER.error("Failed to open resource pack \"{}\":", info.fileName(), e);
			ScreenUtils.set(parent);
		}
	}

	@Override
	protected void init() {
		int x = (this.width - BUTTON_WIDTH) / 2;
		// The stack starts 72 pixels above centre: four actions of 24 pixels each end at height/2
		// + 24, the gap moves save to height/2 + 32, save-and-apply goes to height/2 + 56, and
		// back lands at height/2 + 84.
		int y = this.height / 2 - 72;

		y = this.addAction(x, y, "editor.pack.create_config", this::createConfig);
		y = this.addAction(x, y, "editor.pack.edit_config", this::editConfig);
		y = this.addAction(x, y, "editor.pack.create_item_particles", this::createItemParticles);
		y = this.addAction(x, y, "editor.pack.edit_item_particles", this::editItemParticles);

		// An extra 8-pixel gap visually separates the save group from the edit actions.
		y += 8;
		this.saveButton = this.addRenderableWidget(Button.builder(
				InventoryParticles.text("editor.pack.save"),
				button -> this.save(false)
		).bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
		// Advanced by hand because the save button is built inline to keep its reference instead
		// of going through addAction.
		y += BUTTON_HEIGHT + BUTTON_OFFSET;
		y = this.addAction(x, y, "editor.pack.save_and_apply", () -> this.save(true));

		this.addRenderableWidget(Button.builder(
				CommonComponents.GUI_BACK,
				button -> this.onClose()
		).bounds(x, y + BUTTON_OFFSET, BUTTON_WIDTH, BUTTON_HEIGHT).build());
	}

	/**
	 * Adds one full-width button and returns the y for the next row, so calls can be chained.
	 */
	private int addAction(int x, int y, String key, Runnable action) {
		this.addRenderableWidget(Button.builder(
				InventoryParticles.text(key),
				button -> action.run()
		).bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
		return y + BUTTON_HEIGHT + BUTTON_OFFSET;
	}

	private void createConfig() {
		// Suggests "new_particle", or a numbered variant if that path already exists in the pack.
		this.askConfigName("new_particle", path -> {
			ParticleConfig config = EditorTemplates.createTemplateConfig();
			// A freshly created config has no focus item.
			this.openEditor(EditedConfig.createNew(this.session, path, config), null);
		});
	}

	/**
	 * Passes null as the fourth argument, where editItemParticles passes an item id; the chosen
	 * entry opens without a focus item.
	 */
	private void editConfig() {
		ScreenUtils.set(new ConfigSelectionScreen(
				this,
				InventoryParticles.text("editor.pack.edit_config"),
				this.session,
				null,
				entry -> this.openConfig(entry, null)
		));
	}

	private void createItemParticles() {
		EditorItemsIndex index = this.session.getItemsIndex();
		// The two boolean flags are the reverse of those passed in editItemParticles.
		ScreenUtils.set(new ItemSelectionScreen(
				this,
				InventoryParticles.text("editor.pack.create_item_particles"),
				index,
				false,
				true,
				item -> this.askConfigName(
						index.getId(item).getPath(),
						path -> {
							// Unlike createConfig, the template is built from the chosen item, and
							// the suggested name is the path part of that item's id.
							ParticleConfig config = EditorTemplates.createTemplateConfig(item);
							this.openEditor(EditedConfig.createNew(this.session, path, config), null);
						}
				)
		));
	}

	private void editItemParticles() {
		EditorItemsIndex index = this.session.getItemsIndex();
		ScreenUtils.set(new ItemSelectionScreen(
				this,
				InventoryParticles.text("editor.pack.edit_item_particles"),
				index,
				true,
				false,
				item -> {
					// The full string form of the item id both filters the config list and tells
					// the editor which item to focus.
					String itemId = index.getId(item).toString();
					ScreenUtils.set(new ConfigSelectionScreen(
							this,
							InventoryParticles.text("editor.pack.edit_item_particles"),
							this.session,
							itemId,
							entry -> this.openConfig(entry, itemId)
					));
				}
		));
	}

	/**
	 * The set of existing paths is collected once, when the dialog opens. The validator then
	 * rejects blank names and any existing path. Because NameInputScreen trims the text first, "
	 * foo " is checked as "foo". The subtitle ignores the typed text and always shows the same
	 * hint.
	 */
	private void askConfigName(String initialPath, Consumer<String> onConfirm) {
		Set<String> paths = new HashSet<>();
		for (EditorConfigEntry entry : this.session.getPackEntries()) {
			paths.add(entry.path());
		}
		ScreenUtils.set(new NameInputScreen(
				this,
				InventoryParticles.text("editor.config.create.title"),
				InventoryParticles.text("editor.config.name"),
				InventoryParticles.text("editor.config.create.confirm"),
				getUniquePath(initialPath, paths),
				path -> !path.isBlank() && !paths.contains(path),
				onConfirm,
				path -> InventoryParticles.text("editor.config.name.subfolder_hint")
		));
	}

	/**
	 * Returns the path unchanged if it is free; otherwise appends the lowest free number. For
	 * example, with "new_particle" and "new_particle_1" taken, it returns "new_particle_2".
	 */
	private static String getUniquePath(String path, Set<String> paths) {
		if (!paths.contains(path)) {
			return path;
		}

		int number = 1;
		while (paths.contains("%s_%s".formatted(path, number))) {
			number++;
		}
		return "%s_%s".formatted(path, number);
	}

	/**
	 * If loading fails and returns null, nothing opens and the selection screen stays up.
	 * Pack-owned configs open as their own, together with the config named by copyVisualFrom when
	 * it can be found and loaded, or null otherwise. Configs from any other source open as an
	 * override of the loaded config.
	 */
	private void openConfig(EditorConfigEntry entry, @Nullable String focusItemId) {
		EditorConfigsIndex.LoadedConfig loaded = EditorConfigsIndex.load(entry);
		if (loaded == null) {
			return;
		}
		if (entry.source() == EditorConfigEntry.Source.PACK) {
			EditorConfigEntry parent = null;
			ParticleConfig parentConfig = null;
			if (loaded.config().getCopyVisualFrom() != null) {
				parent = EditorConfigsIndex.findById(this.session, ParticlesConfigsManager.getParticleConfigId(loaded.config().getCopyVisualFrom()));
				EditorConfigsIndex.LoadedConfig loadedParent = parent == null ? null : EditorConfigsIndex.load(parent);
				parentConfig = loadedParent == null ? null : loadedParent.config();
			}
			this.openEditor(EditedConfig.openOwn(this.session, entry, loaded.config(), loaded.keys(), parent, parentConfig), focusItemId);
		} else {
			this.openEditor(EditedConfig.override(this.session, entry, loaded.config()), focusItemId);
		}
	}

	private void openEditor(EditedConfig edited, @Nullable String focusItemId) {
		ScreenUtils.set(new ConfigEditorScreen(this, edited, focusItemId));
	}

	/**
	 * On success only the save button's label changes to the saved text. A failure is only logged,
	 * and the label is left as it was.
	 */
	private void save(boolean apply) {
		try {
			if (apply) {
				this.session.saveAndApply();
			} else {
				this.session.save();
			}
			this.saveButton.setMessage(InventoryParticles.text("editor.pack.saved"));
		} catch (IOException e) {
			InventoryParticlesClient.LOGGER.error("Failed to save resource pack \"{}\":", this.session.getPackName(), e);
		}
	}

	@Override
	protected void renderEditor(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		this.renderScreen(context, mouseX, mouseY, deltaTicks);
		// Title at y = 14 and the session's namespace in grey at y = 30.
		context.drawCenteredString(this.font, this.title, this.width / 2, 14, -1);
		context.drawCenteredString(this.font, InventoryParticles.text("editor.pack.namespace", this.session.getNamespace()), this.width / 2, 30, 0xFFA0A0A0);
	}

	@Override
	public void onClose() {
		// A session with no unsaved changes is left immediately.
		if (!this.session.isDirty()) {
			this.close();
			return;
		}
		// Confirming discards the changes and leaves. Cancelling puts this same screen back, with
		// its session still open.
		ScreenUtils.set(new MossyConfirmScreen(
				confirmed -> {
					if (confirmed) {
						this.close();
					} else {
						ScreenUtils.set(this);
					}
				},
				InventoryParticles.text("editor.pack.discard.title"),
				InventoryParticles.text("editor.pack.discard.message"),
				InventoryParticles.text("editor.pack.discard.confirm"),
				CommonComponents.GUI_CANCEL
		));
	}

	/**
	 * Discards the session even when it is clean, so every way out of this screen ends the
	 * session.
	 */
	private void close() {
		this.session.discard();
		ScreenUtils.set(this.parent);
	}
}
