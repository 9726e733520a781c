/*
 * Stand-in for the flashlight mod's FlashlightToggleHandler, written from its callers: toggling
 * flips the flashlight read from the player's offhand and keeps, per player, the flashlight that is
 * lit.
 */
package com.keerdm.flashlightmod.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.keerdm.flashlightmod.item.FlashlightItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class FlashlightToggleHandler {

    /** Each player's lit flashlight. */
    static final Map<UUID, ItemStack> LIT = new HashMap<>();

    private FlashlightToggleHandler() {}

    public static void toggleFlashlight(Player player) {
        ItemStack stack = player.m_21206_();
        if (stack.m_41720_() instanceof FlashlightItem) {
            boolean on = !FlashlightItem.isFlashlightOn(stack);
            FlashlightItem.setFlashlightOn(stack, on);
            if (on) {
                LIT.put(player.m_20148_(), stack);
            } else {
                LIT.remove(player.m_20148_(), stack);
            }
        }
    }

    public static boolean isFlashlightOn(UUID playerUuid) {
        return LIT.containsKey(playerUuid);
    }
}
