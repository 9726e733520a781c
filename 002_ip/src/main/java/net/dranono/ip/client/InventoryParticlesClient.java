/*
 * Starts the client side: on client start it adds the mod's reload listener to the game's resource
 * manager, so resource reloads reach it, then registers the announcements. Its LOGGER is where the
 * config loader reports a failed read.
 */
package net.dranono.ip.client;

import net.dranono.ip.resourcepack.reload.InventoryParticlesClientReloadListener;
import net.dranono.mossylib.logger.MossyLogger;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ReloadableResourceManager;

/**
 * The client side of the mod: its entry, named in {@code fabric.mod.json}.
 */
public class InventoryParticlesClient implements ClientModInitializer {

	public static final MossyLogger LOGGER = new MossyLogger("inventory_particles.client");

	@Override
	public void onInitializeClient() {
		((ReloadableResourceManager) Minecraft.getInstance().getResourceManager()).registerReloadListener(new InventoryParticlesClientReloadListener());
		InventoryParticlesAnnouncements.register();
	}
}
