/*
 * The client's request to toggle its flashlight. It carries no data: on the server thread the
 * handler hands the sending player to the flashlight mod's toggle, which FlashlightToggleMixin
 * points at the slot flashlight when the offhand holds none.
 */
package com.jalrezo.network;

import com.keerdm.flashlightmod.event.FlashlightToggleHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Asks the server to toggle the sender's flashlight.
 */
public final class FlashlightSlotTogglePacket {

    public FlashlightSlotTogglePacket() {}

    public static void encode(FlashlightSlotTogglePacket packet, FriendlyByteBuf buffer) {
    }

    public static FlashlightSlotTogglePacket decode(FriendlyByteBuf buffer) {
        return new FlashlightSlotTogglePacket();
    }

    public static void handle(FlashlightSlotTogglePacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer sender = context.get().getSender();
            if (sender != null) {
                FlashlightToggleHandler.toggleFlashlight(sender);
            }
        });
        context.get().setPacketHandled(true);
    }
}
