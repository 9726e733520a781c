package net.dranono.ip.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.dranono.mossylib.announcement.Announcement;
import net.dranono.mossylib.announcement.MossyAnnouncements;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InventoryParticlesAnnouncementsTest {

	@TempDir
	Path game;

	@Test
	void bothAreDueOnlyWhileACacheFileExistsAndTheTickedOptionDeletesIt() throws IOException {
		new Minecraft(this.game.toFile());
		Path cache = this.game.resolve("config/inventory-particles/cache");
		InventoryParticlesAnnouncements.register();
		assertEquals(List.of(), MossyAnnouncements.getDue());
		Files.createDirectories(cache.resolve("items"));
		assertEquals(List.of(), MossyAnnouncements.getDue(), "an empty folder is no cache");

		Path file = Files.writeString(cache.resolve("items/modded.json"), "{}");
		List<Announcement> due = MossyAnnouncements.getDue();
		assertEquals(2, due.size());
		// Left unticked, the regeneration option keeps the cache; the editor notice stays due.
		MossyAnnouncements.close(due.get(0), false);
		assertTrue(Files.exists(file));
		assertEquals(List.of(due.get(1)), MossyAnnouncements.getDue());

		InventoryParticlesAnnouncements.register();
		MossyAnnouncements.close(MossyAnnouncements.getDue().get(0), true);
		assertFalse(Files.exists(cache));
		assertEquals(List.of(), MossyAnnouncements.getDue());
	}
}
