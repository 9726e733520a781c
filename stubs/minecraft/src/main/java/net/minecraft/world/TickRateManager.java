// Stand-in for Minecraft's TickRateManager: whether the world's ticks are frozen (the tick command's freeze).
package net.minecraft.world;

public class TickRateManager {
	private boolean frozen;

	public boolean isFrozen() {
		return this.frozen;
	}

	/**
	 * Called by the host when the server freezes or unfreezes the world's ticks.
	 */
	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}
}
