/*
 * Stand-in for Minecraft 1.20.1's LivingEntity (SRG names): an entity with two hands.
 */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {

    public ItemStack mainHand = ItemStack.f_41583_;
    public ItemStack offhand = ItemStack.f_41583_;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    /** getMainHandItem. */
    public ItemStack m_21205_() {
        return mainHand;
    }

    /** getOffhandItem. */
    public ItemStack m_21206_() {
        return offhand;
    }
}
