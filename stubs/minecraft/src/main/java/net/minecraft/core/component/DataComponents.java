// Stand-in for Minecraft's DataComponents, cut to the ones the ip mod reads.
package net.minecraft.core.component;

import net.minecraft.world.item.component.DyedItemColor;

public class DataComponents {
	public static final DataComponentType<DyedItemColor> DYED_COLOR = new DataComponentType<>() {
	};
}
