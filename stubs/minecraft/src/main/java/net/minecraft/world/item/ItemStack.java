// Stand-in for Minecraft's ItemStack: an item, a count and data components; the empty stack holds air.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(null, 0);

	@Nullable
	private final Item item;
	private final int count;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();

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

	/**
	 * Whether the item is among the values the registry's tag is bound to.
	 */
	public boolean is(TagKey<Item> tag) {
		return BuiltInRegistries.ITEM.getTags().anyMatch(named -> named.key().equals(tag) && named.stream().anyMatch(holder -> holder.value() == this.getItem()));
	}

	@SuppressWarnings("unchecked")
	public <T> @Nullable T get(DataComponentType<? extends T> type) {
		return (T) this.components.get(type);
	}

	@Override
	public String toString() {
		return this.getCount() + " " + this.getItem();
	}
}
