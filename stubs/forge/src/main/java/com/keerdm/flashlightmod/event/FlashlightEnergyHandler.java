/*
 * Stand-in for the flashlight mod's FlashlightEnergyHandler, written from its callers: at the end
 * of each server tick, for each player, a lit flashlight that left the hands is switched off, and
 * the active flashlight found in the inventory (the hands here) loses one unit of energy.
 */
package com.keerdm.flashlightmod.event;

import com.keerdm.flashlightmod.item.FlashlightItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class FlashlightEnergyHandler {

    private FlashlightEnergyHandler() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        for (ServerPlayer player : event.getServer().m_6846_().players) {
            checkAutoOffOnSlotChange(player);
            ItemStack active = findActiveFlashlightInInventory(player);
            if (active != null) {
                FlashlightItem.setEnergy(active, Math.max(0, FlashlightItem.getEnergy(active) - 1));
            }
        }
    }

    public static void checkAutoOffOnSlotChange(ServerPlayer player) {
        ItemStack lit = FlashlightToggleHandler.LIT.get(player.m_20148_());
        if (lit != null && lit != player.m_21205_() && lit != player.m_21206_()) {
            FlashlightItem.setFlashlightOn(lit, false);
            FlashlightToggleHandler.LIT.remove(player.m_20148_());
        }
    }

    /** The lit flashlight in the main hand, else in the offhand, else null. */
    public static ItemStack findActiveFlashlightInInventory(ServerPlayer player) {
        for (ItemStack stack : new ItemStack[] { player.m_21205_(), player.m_21206_() }) {
            if (stack.m_41720_() instanceof FlashlightItem && FlashlightItem.isFlashlightOn(stack)) {
                return stack;
            }
        }
        return null;
    }
}
