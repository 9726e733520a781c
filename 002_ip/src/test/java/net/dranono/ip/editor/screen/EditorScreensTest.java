/*
 * Opens editor screens through ScreenDriver, which clicks buttons found by translation key or
 * label, types into boxes, sends keys, turns the wheel and picks list entries. Each test starts
 * from a screen set with ScreenUtils.set, or from a session that openPack builds directly. It then
 * checks the screen shown after each step and the files written under
 * PackEditSession.WORKSPACE_FOLDER and the resourcepacks folder. A pack lives in its workspace
 * copy while edited, reaches resourcepacks only on save, and configs reach disk only on done.
 */
package net.dranono.ip.editor.screen;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.dranono.ip.editor.PackEditSession;
import net.dranono.ip.editor.field.FieldRowWidget;
import net.dranono.ip.editor.field.NumberScrollWidget;
import net.dranono.mossylib.gui.screen.MossyConfirmScreen;
import net.dranono.mossylib.utils.ScreenUtils;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static net.dranono.ip.GameFixtures.readJson;
import static net.dranono.ip.GameFixtures.write;
import static net.dranono.ip.editor.screen.ScreenDriver.ESCAPE;
import static net.dranono.ip.editor.screen.ScreenDriver.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The editor's screens, used through their own input methods on one game folder (the editor's workspace is fixed
 * for the whole run, as in the game); what they do is read from the files they write.
 */
class EditorScreensTest {

	/**
	 * Static, so JUnit makes one folder for all tests of the class rather than one per test.
	 */
	@TempDir
	static Path game;
	private ScreenDriver ui;
	private Path packs;

	@BeforeEach
	void startGame() throws IOException {
		this.ui = new ScreenDriver(game);
		// createDirectories also succeeds when the folder is already there from an earlier test.
		this.packs = Files.createDirectories(game.resolve("resourcepacks"));
	}

	@Test
	void packIsCreatedUnderAFreeValidNameSavedAndAppliedAndBackAsksBeforeDiscardingItUnsaved() throws IOException {
		// An existing folder, so this name is taken.
		Files.createDirectories(this.packs.resolve("Taken"));
		ScreenUtils.set(new ParticlesResourcePackEditorScreen(null));
		this.ui.click("editor.create_new");
		Button create = this.ui.button("editor.creation.create");
		EditBox name = this.ui.find(EditBox.class, box -> true);
		// Inactive while the name box is empty.
		assertFalse(create.active);
		// A taken name keeps the button inactive, so the click leaves the name screen in place.
		this.ui.type(name, "Taken").click(create);
		assertFalse(create.active);
		assertInstanceOf(NameInputScreen.class, this.ui.screen());

		this.ui.type(name, "Made Pack").click(create);
		PackParticlesScreen pack = assertInstanceOf(PackParticlesScreen.class, this.ui.screen());
		// The new pack is made in the workspace, not yet in resourcepacks.
		Path work = PackEditSession.WORKSPACE_FOLDER.resolve("Made Pack");
		assertTrue(Files.isRegularFile(work.resolve("pack.mcmeta")));
		// Leaving an unsaved pack asks for confirmation, and cancel returns to the very same
		// screen object.
		this.ui.key(ESCAPE);
		assertInstanceOf(MossyConfirmScreen.class, this.ui.screen());
		this.ui.click(this.ui.button(CommonComponents.GUI_CANCEL));
		assertSame(pack, this.ui.screen());

		// Finding a button labelled with the saved key shows that the save button changed its
		// label.
		this.ui.click("editor.pack.save").button("editor.pack.saved");
		assertTrue(Files.isRegularFile(this.packs.resolve("Made Pack/pack.mcmeta")));
		this.ui.click("editor.pack.save_and_apply");
		// Applying selects the pack in the game's pack repository under its "file/" id.
		assertTrue(this.ui.minecraft.getResourcePackRepository().getSelectedIds().contains("file/Made Pack"));
		// Back after saving needs no confirmation, and it deletes the workspace copy.
		this.ui.click(this.ui.button(CommonComponents.GUI_BACK));
		assertInstanceOf(ParticlesResourcePackEditorScreen.class, this.ui.screen());
		assertFalse(Files.exists(work));
		this.ui.key(ESCAPE);
		// The editor's main screen has no parent here, so escape closes to no screen.
		assertNull(this.ui.screen());
	}

	@Test
	void packsAreListedRefreshedAndOpenedAndOneOfTheOldLayoutOnlyOnceMigrated() throws IOException {
		write(this.packs.resolve("Alpha/pack.mcmeta"), "{}");
		write(this.packs.resolve("Old/pack.mcmeta"), "{}");
		// Old uses the iparticles layout, which asks for migration before editing.
		write(this.packs.resolve("Old/assets/inventory_particles/iparticles/spark.json"), "{}");
		ScreenUtils.set(new ParticlesResourcePackEditorScreen(null));
		this.ui.click("editor.edit_another");
		ParticlesPackSelectionScreen selection = assertInstanceOf(ParticlesPackSelectionScreen.class, this.ui.screen());
		// Edit stays inactive until a pack is picked.
		assertFalse(this.ui.button("editor.selection.edit").active);
		// Beta is written after the list was built, so it appears only after refresh.
		write(this.packs.resolve("Beta/pack.mcmeta"), "{}");
		assertEquals(List.of("Alpha", "Old"), this.ui.entries());
		this.ui.click("editor.selection.refresh");
		assertEquals(List.of("Alpha", "Beta", "Old"), this.ui.entries());

		this.ui.pick("Old").click("editor.selection.edit");
		assertInstanceOf(MossyConfirmScreen.class, this.ui.screen());
		this.ui.click(this.ui.button(CommonComponents.GUI_CANCEL));
		assertSame(selection, this.ui.screen());
		Path work = PackEditSession.WORKSPACE_FOLDER.resolve("Old");
		// Cancelling the migration leaves no workspace copy behind.
		assertFalse(Files.exists(work));
		this.ui.pick("Old").click("editor.selection.edit").click("editor.pack.migrate.confirm");
		assertInstanceOf(PackParticlesScreen.class, this.ui.screen());
		// Migration moves spark.json into the new layout, but only in the workspace copy.
		assertTrue(Files.isRegularFile(work.resolve("assets/inventory_particles/inventory_particles/particles/spark.json")));
		// Discarding asks for confirmation, returns to the same selection screen and deletes the
		// workspace copy.
		this.ui.key(ESCAPE).click("editor.pack.discard.confirm");
		assertSame(selection, this.ui.screen());
		assertFalse(Files.exists(work));

		// A pack in the current layout opens straight away, with no migration prompt.
		this.ui.pick("Alpha").click("editor.selection.edit");
		assertInstanceOf(PackParticlesScreen.class, this.ui.screen());
		assertTrue(Files.isRegularFile(PackEditSession.WORKSPACE_FOLDER.resolve("Alpha/pack.mcmeta")));
	}

	@Test
	void configsAreMadeFromTheTemplateAndForAnItemThenFoundByPathAndByItem() throws IOException {
		Path particles = this.openPack("Config Pack");
		this.ui.click("editor.pack.create_config");
		// The name box is filled with new_particle as the default.
		assertEquals("new_particle", this.ui.find(EditBox.class, box -> true).getValue());
		this.ui.click("editor.config.create.confirm").click("editor.config.done");
		// The template config holds a single diamond sword holder.
		assertEquals("minecraft:diamond_sword", holder(readJson(particles.resolve("new_particle.json")), 0).get("item").getAsString());

		this.ui.click("editor.pack.create_item_particles").type(this.ui.find(EditBox.class, box -> true), "stone");
		ItemGridWidget grid = this.ui.find(ItemGridWidget.class, found -> true);
		// (14, 14) from the grid's corner clicks the first cell, an item found by the "stone"
		// filter, and its name is given as the config name.
		this.ui.click(grid.getX() + 14, grid.getY() + 14).click("editor.continue");
		assertEquals("stone", this.ui.find(EditBox.class, box -> true).getValue());
		this.ui.click("editor.config.create.confirm").click("editor.config.done");
		assertEquals("minecraft:stone", holder(readJson(particles.resolve("stone.json")), 0).get("item").getAsString());

		this.ui.click("editor.pack.edit_config");
		// Config ids use the namespace config_pack, derived from the pack name "Config Pack".
		assertEquals(List.of("config_pack:new_particle", "config_pack:stone"), this.ui.entries());
		EditBox search = this.ui.find(EditBox.class, box -> true);
		this.ui.type(search, "sto");
		assertEquals(List.of("config_pack:stone"), this.ui.entries());
		// After this button, "diamond_sw" matches the config whose holder names
		// minecraft:diamond_sword.
		this.ui.click("editor.selection.search_by_path").type(search, "diamond_sw");
		assertEquals(List.of("config_pack:new_particle"), this.ui.entries());
		// Continue stays inactive until an entry is picked.
		assertFalse(this.ui.button("editor.continue").active);
		this.ui.pick("config_pack:new_particle").click("editor.continue");
		assertInstanceOf(ConfigEditorScreen.class, this.ui.screen());
		// The editor shows the config's name on a button, and the lookup fails if none is found.
		this.ui.button(Component.literal("new_particle"));

		this.ui.key(ESCAPE).click("editor.pack.edit_item_particles");
		grid = this.ui.find(ItemGridWidget.class, found -> true);
		// The second cell, 20 pixels right of the first, in the unfiltered grid.
		this.ui.click(grid.getX() + 34, grid.getY() + 14).click("editor.continue");
		List<String> bound = this.ui.entries();
		// Configs bound to the chosen item are listed, with the stone config first and
		// new_particle left out.
		assertEquals("config_pack:stone", bound.get(0));
		assertFalse(bound.contains("config_pack:new_particle"));
		this.ui.pick("config_pack:stone").click("editor.continue");
		assertInstanceOf(ConfigEditorScreen.class, this.ui.screen());
	}

	@Test
	void fieldEditsOfEveryKindReachTheFileThatDoneWrites() throws IOException {
		Path particles = this.openPack("Fields Pack");
		this.ui.click("editor.pack.create_config").click("editor.config.create.confirm");
		// Rows are found by their parent path and label, and widgets by type and index within the
		// row.
		this.ui.type(this.ui.widgetOf(this.ui.row("", field("life_time_ticks")), EditBox.class, 0), "35");
		// One wheel notch moves animation_speed to the 1.1 checked below.
		this.ui.wheel(this.ui.widgetOf(this.ui.row("", field("animation_speed")), NumberScrollWidget.class, 0), 1);
		this.ui.click(this.ui.widgetOf(this.ui.row("", field("animation_type")), Button.class, 0));
		// A single typed count is written as the range [5,5].
		this.ui.type(this.ui.widgetOf(this.ui.row("holders[0]", field("count")), EditBox.class, 0), "5");
		this.ui.click(this.ui.widgetOf(this.ui.row("holders[0].color", field("variant")), Button.class, 0));
		this.ui.click(this.ui.widgetOf(this.ui.row("size", field("variant")), Button.class, 0));
		// The second holder row's second button removes that row, as the failed lookup of [1]
		// shows.
		this.ui.click(this.ui.widgetOf(this.ui.row("holders", "[0]"), Button.class, 0));
		this.ui.click(this.ui.widgetOf(this.ui.row("holders", "[1]"), Button.class, 1));
		assertThrows(AssertionError.class, () -> this.ui.row("holders", "[1]"));
		// The holders field's first button brings the count back to the two holders checked below.
		this.ui.click(this.ui.widgetOf(this.ui.row("", field("holders")), Button.class, 0));
		FieldRowWidget physics = this.ui.row("", field("physics"));
		// Clicking the physics row collapses it, so its child rows are hidden.
		this.ui.click(physics);
		assertFalse(this.ui.row("physics", field("gravity")).visible);

		this.ui.click("editor.config.done");
		// Every edit above reaches the file only through done.
		JsonObject config = readJson(particles.resolve("new_particle.json"));
		assertEquals(35, config.get("life_time").getAsInt());
		assertEquals(1.1, config.get("animation_speed").getAsDouble());
		assertFalse(config.get("animation_type").getAsString().equals("loop"));
		JsonObject sword = holder(config, 1);
		assertEquals("minecraft:diamond_sword", sword.get("item").getAsString());
		assertEquals("[5,5]", sword.get("count").toString());
		assertFalse(sword.get("color").toString().equals("\"standard\""));
		assertTrue(config.getAsJsonObject("size").has("interpolation"));
		assertEquals(2, config.getAsJsonArray("holders").size());
	}

	@Test
	void renameCopyToNewCopyFromAndModeSwitchAreWrittenByDoneAndNotByCancel() throws IOException {
		Path particles = this.openPack("Link Pack");
		// A config written straight to disk, which the pack's list then offers as link_pack:base.
		write(particles.resolve("base.json"), "{\"holders\": [{\"name\": \"Base\", \"item\": \"minecraft:stone\"}], \"life_time\": 40}");
		// Cancel on a new config writes no file.
		this.ui.click("editor.pack.create_config").click("editor.config.create.confirm").click(this.ui.button(CommonComponents.GUI_CANCEL));
		assertInstanceOf(PackParticlesScreen.class, this.ui.screen());
		assertFalse(Files.exists(particles.resolve("new_particle.json")));

		this.ui.click("editor.pack.create_config").click("editor.config.create.confirm");
		// The tick rate box is the one showing 20.0.
		EditBox tickRate = this.ui.find(EditBox.class, box -> box.getValue().equals("20.0"));
		this.ui.type(tickRate, "0.5");
		this.ui.click(this.ui.button(Component.literal("new_particle")));
		this.ui.type(this.ui.find(EditBox.class, box -> true), "fx/renamed").click("editor.config.rename.confirm");
		// The box at the same height still shows 0.5, so the rename kept the unsaved edit.
		assertEquals("0.5", this.ui.find(EditBox.class, box -> box.getY() == tickRate.getY()).getValue());
		this.ui.click("editor.config.copy_to_new");
		// The editor now shows the copy, named from the renamed config with a _copy_1 suffix.
		this.ui.button(Component.literal("renamed_copy_1"));
		this.ui.click("editor.config.copy_from").pick("link_pack:base").click("editor.continue");
		this.ui.click("editor.config.done");
		// Only the copy is written by done, not the renamed config it came from.
		assertFalse(Files.exists(particles.resolve("fx/renamed.json")));
		JsonObject linked = readJson(particles.resolve("fx/renamed_copy_1.json"));
		// A config linked to another is written with only the link and its own holders.
		assertEquals(Set.of("copy_visual_from", "holders"), linked.keySet());
		assertEquals("link_pack:base", linked.get("copy_visual_from").getAsString());

		this.ui.click("editor.pack.edit_config").pick("link_pack:fx/renamed_copy_1").click("editor.continue");
		// The mode button switches the copy from linking to base to holding base's own values.
		this.ui.click("editor.binding_mode.link").click("editor.config.done");
		JsonObject copied = readJson(particles.resolve("fx/renamed_copy_1.json"));
		assertFalse(copied.has("copy_visual_from"));
		// The life time of 40 comes from base, now stored in the copy itself.
		assertEquals(40, copied.get("life_time").getAsInt());
	}

	/**
	 * Shows the pack screen of a new pack; its particle configs folder.
	 */
	private Path openPack(String name) throws IOException {
		// Builds a workspace session without going through the name screen.
		PackEditSession session = PackEditSession.createNew(name);
		ScreenUtils.set(new PackParticlesScreen(null, session));
		return session.getParticlesFolder();
	}

	private static JsonObject holder(JsonObject config, int index) {
		return config.getAsJsonArray("holders").get(index).getAsJsonObject();
	}
}
