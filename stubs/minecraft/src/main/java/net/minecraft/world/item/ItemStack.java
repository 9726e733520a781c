// Stand-in for Minecraft's ItemStack: an item and a count; the empty stack holds air.
package net.minecraft.world.item;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);

	@Nullable
	private final Item item;
	private final int count;

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(@Nullable Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean isEmpty() {
		return this.item == null || this.item == Items.AIR || this.count <= 0;
	}

	public Item getItem() {
		return this.isEmpty() ? Items.AIR : this.item;
	}

	public int getCount() {
		return this.isEmpty() ? 0 : this.count;
	}

	@Override
	public String toString() {
		return this.getCount() + " " + this.getItem();
	}
}
