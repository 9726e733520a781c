package net.dranono.ip.config.sub;

import lombok.Getter;

/**
 * Settings of the generated particle-family cache.
 */
@Getter
public class InventoryParticlesCacheConfig {

	private CacheInvalidateMode invalidateMode = CacheInvalidateMode.AFTER_RESOURCE_RELOADING;

	/**
	 * When the generated cache is deleted by itself: at the first resource load after the game
	 * starts, or at every later resource reload.
	 */
	public enum CacheInvalidateMode {
		AFTER_GAME_LAUNCH,
		AFTER_RESOURCE_RELOADING
	}
}
