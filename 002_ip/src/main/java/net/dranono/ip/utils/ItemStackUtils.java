package net.dranono.ip.utils;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ItemStackUtils {

	public static ItemStack create(@Nullable Item item) {
		// A null item yields ItemStack.f_41583_, so null never reaches item.m_7968_.
		if (item == null) {
			return ItemStack.f_41583_;
		}
		return item.m_7968_();
	}

}
