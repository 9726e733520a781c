/*
 * Redirects the offhand read inside toggleFlashlight so the toggle acts on the slot flashlight
 * when the offhand has none, remembering that slot stack in a thread-local. A tail hook on the
 * same method takes and clears it, then writes it back into the slot so the toggled state is kept
 * in Curios.
 */
package com.jalrezo.mixin;

import com.keerdm.flashlightmod.event.FlashlightToggleHandler;
import com.keerdm.flashlightmod.item.FlashlightItem;
import com.jalrezo.FlashlightSlotHelper;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes {@code FlashlightToggleHandler.toggleFlashlight} to operate on the Curios slot
 * item when the player has a flashlight equipped there instead of in their offhand.
 */
@Mixin(value = FlashlightToggleHandler.class, remap = false)
public abstract class FlashlightToggleMixin {

    /** The slot stack handed to the current toggle, written back into the slot afterwards. */
    private static final ThreadLocal<ItemStack> jalrezo$pendingSlotStack = new ThreadLocal<>();

    @Redirect(method = "toggleFlashlight",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;m_21206_()Lnet/minecraft/world/item/ItemStack;"))
    private static ItemStack jalrezo$offhandOrFlashlightSlot(Player player) {
        ItemStack offhand = player.m_21206_();
        // An offhand flashlight wins and nothing is remembered, so the tail hook writes nothing
        // back.
        if (offhand.m_41720_() instanceof FlashlightItem) {
            return offhand;
        }

        ItemStack stack = FlashlightSlotHelper.getFlashlightSlotItem(player);
        if (stack.m_41720_() instanceof FlashlightItem) {
            // Set only on this path, so a non-null value at the tail means this call toggled the
            // slot stack.
            jalrezo$pendingSlotStack.set(stack);
            return stack;
        }
        return offhand;
    }

    // Persist the toggled slot stack once toggleFlashlight has finished.
    @Inject(method = "toggleFlashlight", at = @At("TAIL"))
    private static void jalrezo$persistSlotToggle(Player player, CallbackInfo ci) {
        ItemStack stack = jalrezo$pendingSlotStack.get();
        // Cleared before the write so a later toggle on this thread cannot pick up a stale stack.
        jalrezo$pendingSlotStack.remove();
        if (stack != null) {
            FlashlightSlotHelper.setFlashlightSlotItem(player, stack);
        }
    }
}
