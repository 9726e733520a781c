/*
 * Hooks the flashlight energy handler on the server so a lit flashlight in the Curios slot is
 * treated as the active one. The find hook hands the handler the slot stack and remembers it per
 * player; after onServerTick finishes, the tail hook writes each remembered stack back into that
 * player's slot and empties the map. The auto-off hook cancels the handler's check entirely
 * whenever the slot flashlight is on.
 */
package com.jalrezo.mixin;

import com.keerdm.flashlightmod.event.FlashlightEnergyHandler;
import com.keerdm.flashlightmod.item.FlashlightItem;
import com.jalrezo.FlashlightSlotHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes Flashier Flashlights' energy handling treat a lit flashlight in the Curios slot
 * as an active flashlight: it is not switched off automatically, it is found when no
 * other active flashlight is, and its changed stack is written back into the slot
 * after the server tick.
 */
@Mixin(value = FlashlightEnergyHandler.class, remap = false)
public abstract class FlashlightEnergyMixin {

    /** Slot stacks found during the tick, written back after {@code onServerTick} finishes. */
    private static final Map<UUID, ItemStack> jalrezo$pending = new HashMap<>();

    /**
     * Cancelling at HEAD skips the whole check method, not just the part about the slot, whenever
     * the slot flashlight is lit.
     */
    @Inject(method = "checkAutoOffOnSlotChange", at = @At("HEAD"), cancellable = true)
    private static void jalrezo$skipAutoOffForShoulder(ServerPlayer player, CallbackInfo ci) {
        ItemStack stack = FlashlightSlotHelper.getFlashlightSlotItem(player);
        if (stack.m_41720_() instanceof FlashlightItem && FlashlightItem.isFlashlightOn(stack)) {
            ci.cancel();
        }
    }

    @Inject(method = "findActiveFlashlightInInventory", at = @At("RETURN"), cancellable = true)
    private static void jalrezo$checkShoulder(ServerPlayer player, CallbackInfoReturnable<ItemStack> cir) {
        if (cir.getReturnValue() != null) {
            return; // an active flashlight was already found -- don't override its result
        }
        ItemStack stack = FlashlightSlotHelper.getFlashlightSlotItem(player);
        if (stack.m_41720_() instanceof FlashlightItem && FlashlightItem.isFlashlightOn(stack)) {
            // Keyed by player UUID, so a second lookup for the same player in one tick replaces
            // the entry rather than adding one.
            jalrezo$pending.put(player.m_20148_(), stack);
            // The handler then works on this stack, and persist writes it back once the tick ends.
            cir.setReturnValue(stack);
        }
    }

    @Inject(method = "onServerTick", at = @At("TAIL"))
    private static void jalrezo$persist(TickEvent.ServerTickEvent event, CallbackInfo ci) {
        if (jalrezo$pending.isEmpty()) {
            return;
        }
        for (Map.Entry<UUID, ItemStack> entry : jalrezo$pending.entrySet()) {
            // An entry whose UUID resolves to no player is not written and is discarded with the
            // rest at the clear below.
            ServerPlayer player = event.getServer().m_6846_().m_11259_(entry.getKey());
            if (player != null) {
                FlashlightSlotHelper.setFlashlightSlotItem(player, entry.getValue());
            }
        }
        // Emptied every tick, so stacks never carry over into the next tick.
        jalrezo$pending.clear();
    }
}
