package net.dranono.ip.client;

import net.dranono.mossylib.logger.MossyLogger;

/**
 * The client side of the mod.
 */
public class InventoryParticlesClient {

	public static final MossyLogger LOGGER = new MossyLogger("inventory_particles.client");
}
