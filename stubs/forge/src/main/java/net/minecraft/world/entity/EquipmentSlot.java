/*
 * Stand-in for Minecraft 1.20.1's EquipmentSlot (SRG names): the offhand slot with its index among
 * the hands.
 */
package net.minecraft.world.entity;

public enum EquipmentSlot {
    OFFHAND(1);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    /** getIndex. */
    public int m_20749_() {
        return index;
    }
}
