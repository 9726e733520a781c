package net.dranono.ip.client;

import net.dranono.mossylib.logger.MossyLogger;
import net.fabricmc.api.ClientModInitializer;

/**
 * The client side of the mod: its entry, named in {@code fabric.mod.json}.
 */
public class InventoryParticlesClient implements ClientModInitializer {

	public static final MossyLogger LOGGER = new MossyLogger("inventory_particles.client");

	@Override
	public void onInitializeClient() {
		// TEMPORARY: the reload listener is built once the particle configs manager and the texture provider are
		// (002_ip/pom.xml); then this registers it, imports added:
		// ((ReloadableResourceManager) Minecraft.getInstance().getResourceManager()).registerReloadListener(new InventoryParticlesClientReloadListener());
		InventoryParticlesAnnouncements.register();
	}
}
