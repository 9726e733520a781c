/*
 * Drives the cache screen through ScreenDriver as a player would and checks what each button
 * leaves behind. Before each test, setUp builds a client on a temporary game folder, adds a reload
 * listener that counts resource reloads, writes a file under the cache folder and puts one entry
 * into the static loaded spawn-area map. Each test then opens the screen, clicks one button and
 * checks the open screen, the toasts on show, the cache folder, that map and the reload count.
 * Outside a world, delete clears the map; inside one, both delete buttons keep it.
 */
package net.dranono.ip.yacl.screen;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.editor.screen.ScreenDriver;
import net.dranono.ip.family.cache.FamilyParticlesSpawnAreasCacheManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ReloadableResourceManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static net.dranono.ip.GameFixtures.runTasksUntil;
import static net.dranono.ip.GameFixtures.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CacheInvalidationScreenTest {

	private static final ResourceLocation ITEM = ResourceLocation.fromNamespaceAndPath("modded", "gem");

	@TempDir
	Path game;
	private ScreenDriver ui;
	private Minecraft minecraft;
	private Path cache;
	/**
	 * Counts only reloads run after the listener is added, so the driver's own reload in its
	 * constructor is not counted.
	 */
	private final AtomicInteger reloads = new AtomicInteger();

	@BeforeEach
	void setUp() throws IOException {
		this.ui = new ScreenDriver(this.game);
		this.minecraft = this.ui.minecraft;
		((ReloadableResourceManager) this.minecraft.getResourceManager()).registerReloadListener((state, background, barrier, game) -> {
			this.reloads.incrementAndGet();
			// Returning the barrier's future with no prepared data lets the reload go on past this
			// listener.
			return barrier.wait(null);
		});
		this.cache = this.game.resolve("config/inventory-particles/cache");
		// An empty file is enough to make the cache folder exist, so the tests can see it
		// disappear.
		write(this.cache.resolve("atlases/modded.png"), "");
		// This map is static and shared by all tests; its ITEM entry shows whether a button
		// cleared the loaded data or kept it.
		FamilyParticlesSpawnAreasCacheManager.LOADED.put(ITEM, new JsonObject());
	}

	@Test
	void outsideAWorldBackKeepsTheCacheAndDeleteClearsTheLoadedDataAtOnce() {
		// With level left unset the client is outside a world.
		this.minecraft.setScreen(CacheInvalidationScreen.create(null));
		this.ui.click("cache_invalidation.back");
		assertNull(this.minecraft.screen);
		assertTrue(Files.exists(this.cache));
		// Back shows no toast at all.
		assertEquals(List.of(), this.minecraft.getToastManager().getToasts());

		this.minecraft.setScreen(CacheInvalidationScreen.create(null));
		this.ui.click("cache_invalidation.delete");
		// The toasts arrive through queued client tasks, so tasks are run until all three show.
		runTasksUntil(() -> this.toasts().size() == 3);
		assertEquals(List.of("deleting", "deleted", "regenerate_on_join"), this.toasts());
		assertFalse(Files.exists(this.cache));
		assertTrue(FamilyParticlesSpawnAreasCacheManager.LOADED.isEmpty());
		// Outside a world, delete never starts a resource reload.
		assertEquals(0, this.reloads.get());
	}

	@Test
	void inAWorldDeleteOnlyKeepsTheLoadedDataForTheNextLinking() {
		// A level puts the client in a world, which is where the delete-only and
		// delete-and-regenerate buttons are clicked.
		this.minecraft.level = new ClientLevel();
		this.minecraft.setScreen(CacheInvalidationScreen.create(null));
		this.ui.click("cache_invalidation.delete_only");
		runTasksUntil(() -> this.toasts().size() == 3);
		assertEquals(List.of("deleting", "deleted", "regenerate_on_join"), this.toasts());
		assertFalse(Files.exists(this.cache));
		assertTrue(FamilyParticlesSpawnAreasCacheManager.LOADED.containsKey(ITEM));
		assertEquals(0, this.reloads.get());
	}

	@Test
	void inAWorldDeleteAndRegenerateReloadsTheResourcesTwoSecondsLater() {
		this.minecraft.level = new ClientLevel();
		this.minecraft.setScreen(CacheInvalidationScreen.create(null));
		long start = System.currentTimeMillis();
		this.ui.click("cache_invalidation.delete_and_regenerate");
		runTasksUntil(() -> this.reloads.get() == 1);
		// The reload must come at least 2000 ms after the click.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		// No regenerate-on-join toast here, since the reload regenerates at once.
		assertEquals(List.of("deleting", "deleted"), this.toasts());
		assertFalse(Files.exists(this.cache));
		assertTrue(FamilyParticlesSpawnAreasCacheManager.LOADED.containsKey(ITEM));
	}

	/**
	 * The toasts on show, by the last part of their message key.
	 */
	private List<String> toasts() {
		// Each message is matched against the translated text of the four known keys; an unknown
		// message stays as its full text, so a failed assertion shows what appeared.
		return this.minecraft.getToastManager().getToasts().stream().map(SystemToast::message).map(message -> {
			for (String name : List.of("deleting", "deleted", "failed", "regenerate_on_join")) {
				if (message.getString().equals(InventoryParticles.text("toast.cache." + name + ".message").getString())) {
					return name;
				}
			}
			return message.getString();
		}).toList();
	}
}
