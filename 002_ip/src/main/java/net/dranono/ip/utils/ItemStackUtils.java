package net.dranono.ip.utils;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ItemStackUtils {

	public static ItemStack create(@Nullable Item item) {
		// A null item yields ItemStack.EMPTY, so null never reaches item.getDefaultInstance.
		if (item == null) {
			return ItemStack.EMPTY;
		}
		return item.getDefaultInstance();
	}

}
