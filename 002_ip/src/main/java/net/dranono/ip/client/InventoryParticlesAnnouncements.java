/*
 * Registers two announcements with the shared announcement system, each shown only while a
 * modded-items cache exists.
 */
package net.dranono.ip.client;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.family.cache.FamilyParticlesCacheManager;
import net.dranono.mossylib.announcement.Announcement;
import net.dranono.mossylib.announcement.AnnouncementGroup;
import net.dranono.mossylib.announcement.MossyAnnouncements;

public class InventoryParticlesAnnouncements {

	public static void register() {
		AnnouncementGroup cacheRegeneration = new AnnouncementGroup(
				"cache_regeneration",
				InventoryParticles.text("announcement.cache_regeneration"),
				InventoryParticles.text("announcement.cache_regeneration.option")
		);

		// The option defaults to false, and only a true choice deletes the cache through
		// deleteSilence; the group ties this entry to its titled option text.
		MossyAnnouncements.register(Announcement.builder(InventoryParticles.MOD_ID, "4.0.0/cache_regeneration")
				.group(cacheRegeneration)
				.condition(FamilyParticlesCacheManager::hasModdedItemsCache)
				.option(false, regenerate -> {
					if (regenerate) {
						FamilyParticlesCacheManager.deleteSilence();
					}
				})
				.unlockDelay(10)
				.build()
		);

		// A message-only notice under the same cache condition, with a shorter unlock delay than
		// the regeneration entry.
		MossyAnnouncements.register(Announcement.builder(InventoryParticles.MOD_ID, "4.0.0/particles_editor")
				.message(InventoryParticles.text("announcement.particles_editor"))
				.condition(FamilyParticlesCacheManager::hasModdedItemsCache)
				.unlockDelay(5)
				.build()
		);
	}
}
