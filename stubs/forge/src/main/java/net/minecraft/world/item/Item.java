/*
 * Stand-in for Minecraft 1.20.1's Item (SRG names): an item type, ticked while carried.
 */
package net.minecraft.world.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Item {

    /** inventoryTick: called each tick for a carried stack of this item; does nothing by default. */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }
}
