// Stand-in for Minecraft's Items: the items the ip mod names, and the item tag of the game's data that binds one.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Items {
	public static final Item AIR = register("air");
	public static final Item STONE = register("stone");
	public static final Item DIAMOND_SWORD = register("diamond_sword");

	static {
		// The game's data binds minecraft:swords to its swords.
		((MappedRegistry<Item>) BuiltInRegistries.ITEM).bindTag(TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("swords")), List.of(DIAMOND_SWORD));
	}

	private static Item register(String name) {
		return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
	}
}
