// Stand-in for Minecraft's ClientLevel: the world the client is in; the host sets Minecraft.level to one while in a world.
package net.minecraft.client.multiplayer;

import net.minecraft.world.TickRateManager;

public class ClientLevel {
	private final TickRateManager tickRateManager = new TickRateManager();

	public TickRateManager tickRateManager() {
		return this.tickRateManager;
	}
}
