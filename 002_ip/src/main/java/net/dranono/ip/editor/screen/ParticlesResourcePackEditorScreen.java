/*
 * Entry menu of the particle editor, with buttons to create a new pack, pick an existing one, or
 * go back. Creating goes through NameInputScreen. Its validator accepts only a valid file name
 * that is not already used, and its subtitle previews the namespace the trimmed name would map to.
 * Confirming opens a new PackEditSession in PackParticlesScreen, with this screen as the parent.
 */
package net.dranono.ip.editor.screen;

import java.io.IOException;
import java.util.Set;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.ip.editor.PackEditSession;
import net.dranono.ip.editor.PackNamespaceUtils;
import net.dranono.ip.editor.ParticlesPacksManager;
import net.dranono.ip.editor.widget.EditorScreen;
import net.dranono.mossylib.utils.ScreenUtils;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;

import org.jetbrains.annotations.Nullable;

/**
 * Корень визуального редактора частиц: создание и выбор ресурс-пака для редактирования.
 */
public class ParticlesResourcePackEditorScreen extends EditorScreen {

	private static final int BUTTON_WIDTH = 220;
	private static final int BUTTON_HEIGHT = 20;
	private static final int BUTTON_OFFSET = 4;

	@Nullable
	private final Screen parent;

	public ParticlesResourcePackEditorScreen(@Nullable Screen parent) {
		super(InventoryParticles.text("editor.title"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		int x = (this.width - BUTTON_WIDTH) / 2;
		// Places the two main buttons so that together they straddle the vertical centre.
		int y = this.height / 2 - BUTTON_HEIGHT - BUTTON_OFFSET;

		this.addRenderableWidget(Button.builder(
				InventoryParticles.text("editor.create_new"),
				button -> ScreenUtils.set(this.createPackNameScreen())
		).bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());

		y += BUTTON_HEIGHT + BUTTON_OFFSET;

		this.addRenderableWidget(Button.builder(
				InventoryParticles.text("editor.edit_another"),
				button -> ScreenUtils.set(new ParticlesPackSelectionScreen(this))
		).bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());

		// Skips an extra button's height, leaving a visible gap before back.
		y += BUTTON_HEIGHT * 2 + BUTTON_OFFSET + BUTTON_OFFSET;

		this.addRenderableWidget(Button.builder(
				CommonComponents.GUI_BACK,
				button -> this.onClose()
		).bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT).build());
	}

	private NameInputScreen createPackNameScreen() {
		// The used names are read once when the dialog is built, so packs added while it is open
		// are not seen by the validator.
		Set<String> usedPackNames = ParticlesPacksManager.getUsedPackNames();
		// Starts with empty text; the subtitle shows a hint while the trimmed text is empty and
		// the derived namespace otherwise.
		return new NameInputScreen(
				this,
				InventoryParticles.text("editor.creation.title"),
				InventoryParticles.text("editor.creation.name"),
				InventoryParticles.text("editor.creation.create"),
				"",
				name -> PackNamespaceUtils.isValidFileName(name) && !usedPackNames.contains(name),
				this::createPack,
				name -> name.isEmpty()
						? InventoryParticles.text("editor.creation.namespace_hint")
						: InventoryParticles.text("editor.creation.namespace", PackNamespaceUtils.toNamespace(name))
		);
	}

	/**
	 * Runs as NameInputScreen's confirm callback. On IOException it only logs, so the name dialog
	 * stays open for another try.
	 */
	private void createPack(String name) {
		try {
			PackEditSession session = PackEditSession.createNew(name);
			ScreenUtils.set(new PackParticlesScreen(this, session));
		} catch (IOException e) {
			InventoryParticlesClient.LOGGER.error("Failed to create resource pack \"{}\":", name, e);
		}
	}

	@Override
	protected void renderEditor(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		this.renderScreen(context, mouseX, mouseY, deltaTicks);
		// Title drawn a quarter of the way down the screen in opaque white.
		context.drawCenteredString(this.font, this.title, this.width / 2, this.height / 4, -1);
	}

	@Override
	public void onClose() {
		ScreenUtils.set(this.parent);
	}
}
