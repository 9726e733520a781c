/*
 * Stand-in for the Curios API's ICurioItem: the curio behaviour of an item.
 */
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {

    default boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    default void curioTick(SlotContext slotContext, ItemStack stack) {
    }
}
