package net.dranono.ip.utils;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;

/**
 * Reads the data an item stack carries (data components since items no longer carry NBT).
 */
public class NbtUtils {

	/**
	 * The stack's own colours as opaque ARGB (its dye colour); empty when it has none.
	 */
	public static Optional<List<Integer>> getColorsFromStack(ItemStack stack) {
		DyedItemColor dyed = stack.get(DataComponents.DYED_COLOR);
		return dyed == null ? Optional.empty() : Optional.of(List.of(0xFF000000 | dyed.rgb()));
	}
}
