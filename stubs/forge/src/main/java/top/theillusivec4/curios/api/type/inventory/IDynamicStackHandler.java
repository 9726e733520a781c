/*
 * Stand-in for the Curios API's IDynamicStackHandler with the IItemHandlerModifiable methods it
 * inherits from Forge: the stacks of a slot type, by index.
 */
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {

    int getSlots();

    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);
}
