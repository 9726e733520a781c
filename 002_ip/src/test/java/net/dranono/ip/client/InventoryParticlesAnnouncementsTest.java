/*
 * Checks the two cache announcements: register makes them due only while the cache folder holds a
 * file, showDue puts them in turn over a root screen, and the cache-regeneration option deletes
 * the cache folder. ScreenDriver finds and clicks buttons on the client's current screen.
 */
package net.dranono.ip.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.editor.screen.ParticlesResourcePackEditorScreen;
import net.dranono.ip.editor.screen.ScreenDriver;
import net.dranono.mossylib.announcement.MossyAnnouncements;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InventoryParticlesAnnouncementsTest {

	@TempDir
	Path game;

	@Test
	void bothAreDueOnlyWhileACacheFileExistsAndShowInTurnOverTheFirstScreenWhoseOptionDeletesIt() throws IOException {
		ScreenDriver ui = new ScreenDriver(this.game);
		Path cache = this.game.resolve("config/inventory-particles/cache");
		InventoryParticlesAnnouncements.register();
		assertEquals(List.of(), MossyAnnouncements.getDue());
		Files.createDirectories(cache.resolve("items"));
		// An empty items folder still counts as no cache; only the json file written next makes
		// both notices due.
		assertEquals(List.of(), MossyAnnouncements.getDue(), "an empty folder is no cache");

		Path file = Files.writeString(cache.resolve("items/modded.json"), "{}");
		assertEquals(2, MossyAnnouncements.getDue().size());
		// Null is passed as the parent; root is the screen that must come back once both notices
		// are closed.
		Screen root = new ParticlesResourcePackEditorScreen(null);
		// Continue keeps the cache; the editor notice, with no option, stays due and comes next, then the root.
		MossyAnnouncements.showDue(root);
		// Continue closes the first notice without touching the file, so one notice is still due.
		ui.click(ui.button(CommonComponents.GUI_CONTINUE));
		assertTrue(Files.exists(file));
		assertEquals(1, MossyAnnouncements.getDue().size());
		// The second notice has no option button, so asking the driver for it fails with an
		// AssertionError.
		assertThrows(AssertionError.class, () -> ui.button(InventoryParticles.text("announcement.cache_regeneration.option")));
		ui.click(ui.button(CommonComponents.GUI_CONTINUE));
		assertSame(root, ui.minecraft.screen);
		assertEquals(List.of(), MossyAnnouncements.getDue());

		// Both notices were closed above, so register is called again to make them due once more
		// while the cache file still exists.
		InventoryParticlesAnnouncements.register();
		MossyAnnouncements.showDue(root);
		// The option removes the whole cache folder, not only the file; after it a single Continue
		// is enough to get back to root.
		ui.click("announcement.cache_regeneration.option");
		assertFalse(Files.exists(cache));
		ui.click(ui.button(CommonComponents.GUI_CONTINUE));
		assertSame(root, ui.minecraft.screen);
		assertEquals(List.of(), MossyAnnouncements.getDue());
	}
}
