/*
 * Reads or replaces index 0 of an entity's flashlight Curios stacks handler, and every other class
 * goes through it for slot access; when the entity has no Curios handler or no flashlight slot,
 * reading yields the empty stack and writing is silently skipped.
 */
package com.jalrezo;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Reads and writes the single stack of the flashlight Curios slot.
 */
public final class FlashlightSlotHelper {

    private FlashlightSlotHelper() {}

    /** The stack in the given entity's flashlight Curios slot, or empty. */
    public static ItemStack getFlashlightSlotItem(LivingEntity entity) {
        // Index 0 is the only index, because the slot is registered with size 1.
        return CuriosApi.getCuriosHelper().getCuriosHandler(entity)
                .resolve()
                .flatMap(handler -> handler.getStacksHandler(CuriosIntegration.FLASHLIGHT_SLOT))
                .map(stacks -> stacks.getStacks().getStackInSlot(0))
                .orElse(ItemStack.f_41583_);
    }

    /** Writes the stack into the given entity's flashlight Curios slot. */
    public static void setFlashlightSlotItem(LivingEntity entity, ItemStack stack) {
        CuriosApi.getCuriosHelper().getCuriosHandler(entity)
                .resolve()
                .flatMap(handler -> handler.getStacksHandler(CuriosIntegration.FLASHLIGHT_SLOT))
                .ifPresent(stacks -> stacks.getStacks().setStackInSlot(0, stack));
    }
}
