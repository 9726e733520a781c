/*
 * Builds a choice screen for deleting the particle cache and carries out the deletion the user
 * picks. When a level is loaded the screen offers deletion with or without regeneration, and
 * otherwise it offers plain deletion. Deletion runs asynchronously, and its result is handled on
 * the client's executor, which shows toasts and either schedules a resource reload or clears the
 * loaded cache now or at the next linking.
 */
package net.dranono.ip.yacl.screen;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.family.cache.FamilyParticlesCacheManager;
import net.dranono.mossylib.gui.screen.MossyChoiceScreen;
import net.dranono.mossylib.toast.MossyToasts;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

public class CacheInvalidationScreen {

	public static Screen create(@Nullable Screen parent) {
		// The back choice has an empty action of its own.
		MossyChoiceScreen.Choice back = MossyChoiceScreen.choice(InventoryParticles.text("cache_invalidation.back"), () -> {
		});
		// A non-null level decides which set of choices the screen shows.
		if (Minecraft.getInstance().level != null) {
			return MossyChoiceScreen.builder(parent, InventoryParticles.text("cache_invalidation.title"), InventoryParticles.text(
							"cache_invalidation.in_world")).row(
					MossyChoiceScreen.choice(InventoryParticles.text("cache_invalidation.delete_and_regenerate"),
							() -> invalidate(true)),
					MossyChoiceScreen.choice(InventoryParticles.text("cache_invalidation.delete_only"), () -> invalidate(false)))
					.row(back)
					.build();
		}
		return MossyChoiceScreen.builder(parent, InventoryParticles.text("cache_invalidation.title"), InventoryParticles.text(
						"cache_invalidation.not_in_world"))
				.row(MossyChoiceScreen.choice(InventoryParticles.text("cache_invalidation.delete"), () -> invalidate(false)))
				.row(back)
				.build();
	}

	private static void invalidate(boolean regenerateNow) {
		MossyToasts.show(InventoryParticles.text("toast.cache.deleting.title"), InventoryParticles.text("toast.cache.deleting.message"));
		// Passing the Minecraft instance as the executor makes onDeleted run on the client thread,
		// not on the thread that finished the deletion.
		FamilyParticlesCacheManager.deleteAsync()
				.thenAcceptAsync(deleted -> onDeleted(deleted, regenerateNow), Minecraft.getInstance());
	}

	private static void onDeleted(boolean deleted, boolean regenerateNow) {
		// A false result from deleteAsync shows the failure toast and stops there, so no cache is
		// cleared.
		if (!deleted) {
			MossyToasts.show(InventoryParticles.text("toast.cache.failed.title"), InventoryParticles.text("toast.cache.failed.message"));
			return;
		}

		MossyToasts.show(InventoryParticles.text("toast.cache.deleted.title"), InventoryParticles.text("toast.cache.deleted.message"));
		Minecraft minecraft = Minecraft.getInstance();
		// In a world with regeneration asked for, reloadResourcePacks is queued on the client after 2
		// seconds, and the loaded cache is not cleared here.
		if (minecraft.level != null && regenerateNow) {
			long reloadDelay = 2L;
			CompletableFuture.delayedExecutor(reloadDelay, TimeUnit.SECONDS, minecraft).execute(minecraft::reloadResourcePacks);
			return;
		}

		// With no level, the loaded cache is cleared at once, while inside a level clearing waits
		// for the next linking.
		if (minecraft.level == null) {
			FamilyParticlesCacheManager.clearLoaded();
		} else {
			FamilyParticlesCacheManager.clearLoadedOnNextLinking();
		}
		// This toast appears in both branches above, including a delete-only choice made inside a
		// level.
		MossyToasts.show(InventoryParticles.text("toast.cache.regenerate_on_join.title"),
				InventoryParticles.text("toast.cache.regenerate_on_join.message")
		);
	}

}
