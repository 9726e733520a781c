/*
 * Registers a client keybind on the mod bus and polls it on the Forge bus at the end of each
 * client tick. Each press, if the local player's flashlight slot holds a flashlight, sends a
 * toggle packet to the server, which performs the toggle itself. toggleKey stays null until key
 * registration runs, which the tick handler guards against.
 */
package com.jalrezo.client;

import com.keerdm.flashlightmod.item.FlashlightItem;
import com.mojang.blaze3d.platform.InputConstants;
import com.jalrezo.FlashlightSlotHelper;
import com.jalrezo.network.FlashlightSlotTogglePacket;
import com.jalrezo.network.NetworkHandler;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only setup: the toggle keybind, which asks the server to toggle the
 * flashlight equipped in the slot.
 */
@Mod.EventBusSubscriber(modid = "jalrezo", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSetup {

    private ClientSetup() {}

    public static KeyMapping toggleKey;

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Default binding: the U key (GLFW key code 85).
        toggleKey = new KeyMapping(
                "key.jalrezo.toggle",
                InputConstants.Type.KEYSYM,
                85,
                "key.categories.jalrezo");
        event.register(toggleKey);
    }

    @Mod.EventBusSubscriber(modid = "jalrezo", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class InputHandler {

        private InputHandler() {}

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Handling only the END phase processes each tick once; the null check covers ticks
            // before key registration.
            if (event.phase != TickEvent.Phase.END || toggleKey == null) {
                return;
            }
            // Calls requestToggle once per true result, so several presses caught in one tick each
            // send their own request.
            while (toggleKey.m_90859_()) {
                requestToggle();
            }
        }

        private static void requestToggle() {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player == null) {
                return;
            }
            // Only send a request if a flashlight is actually present in the slot.
            ItemStack flashlightStack = FlashlightSlotHelper.getFlashlightSlotItem(player);
            if (!(flashlightStack.m_41720_() instanceof FlashlightItem)) {
                return;
            }
            // The packet is built without arguments, so which stack gets toggled is decided on the
            // server.
            NetworkHandler.CHANNEL.sendToServer(new FlashlightSlotTogglePacket());
        }
    }
}
