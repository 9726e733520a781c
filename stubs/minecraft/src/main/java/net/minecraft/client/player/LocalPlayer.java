// Stand-in for Minecraft's LocalPlayer: the client's own player; the host sets Minecraft.player to one while in a world.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Inventory;

public class LocalPlayer {
	private final Inventory inventory = new Inventory();

	public Inventory getInventory() {
		return this.inventory;
	}
}
