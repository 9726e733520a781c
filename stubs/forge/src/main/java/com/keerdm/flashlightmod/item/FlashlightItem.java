/*
 * Stand-in for the flashlight mod's FlashlightItem, written from its callers: a flashlight keeps
 * its on/off state and its energy on its stack.
 */
package com.keerdm.flashlightmod.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FlashlightItem extends Item {

    /** The energy of a new flashlight. */
    public static final int CAPACITY = 1000;

    public static boolean isFlashlightOn(ItemStack stack) {
        return stack.tag.getOrDefault("on", 0) == 1;
    }

    public static void setFlashlightOn(ItemStack stack, boolean on) {
        stack.tag.put("on", on ? 1 : 0);
    }

    public static int getEnergy(ItemStack stack) {
        return stack.tag.getOrDefault("energy", CAPACITY);
    }

    public static void setEnergy(ItemStack stack, int energy) {
        stack.tag.put("energy", energy);
    }
}
