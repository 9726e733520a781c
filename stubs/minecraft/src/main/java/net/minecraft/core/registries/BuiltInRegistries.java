// Stand-in for Minecraft's BuiltInRegistries, cut to the item registry.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
	public static final DefaultedRegistry<Item> ITEM = new DefaultedMappedRegistry<>(ResourceLocation.withDefaultNamespace("air"), Registries.ITEM);

	static {
		// Registers the game's items, as its bootstrap does before anything reads the registry.
		Item air = Items.AIR;
	}
}
