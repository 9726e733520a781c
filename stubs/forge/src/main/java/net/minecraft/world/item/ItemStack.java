/*
 * Stand-in for Minecraft 1.20.1's ItemStack (SRG names): an item with a tag of named numbers in
 * place of its NBT tag.
 */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class ItemStack {

    /** EMPTY. */
    public static final ItemStack f_41583_ = new ItemStack(null);

    private final Item item;
    /** The stack's tag. */
    public final Map<String, Integer> tag = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    /** getItem. */
    public Item m_41720_() {
        return item;
    }

    /** isEmpty. */
    public boolean m_41619_() {
        return item == null;
    }

    /** inventoryTick: hands the tick to the item. */
    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (item != null) {
            item.m_6883_(this, level, entity, slot, selected);
        }
    }
}
