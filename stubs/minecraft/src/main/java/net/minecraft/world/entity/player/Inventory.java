// Stand-in for Minecraft's Inventory: the player's 41 slots (36 main, 4 armour, offhand), each holding a stack.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
	private final ItemStack[] items = new ItemStack[41];

	public Inventory() {
		Arrays.fill(this.items, ItemStack.EMPTY);
	}

	public int getContainerSize() {
		return this.items.length;
	}

	public ItemStack getItem(int slot) {
		return this.items[slot];
	}
}
