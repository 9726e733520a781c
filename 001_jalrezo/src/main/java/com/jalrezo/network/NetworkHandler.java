/*
 * The mod's network channel. It is created with the class, so the client can send on it whether or
 * not registration has run; register() adds its one message, the client's request to toggle the
 * slot flashlight.
 */
package com.jalrezo.network;

import com.jalrezo.JalreZoMod;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Registers the network channel and its messages.
 */
public final class NetworkHandler {

    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(JalreZoMod.MOD_ID, "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    private NetworkHandler() {}

    /** Registers the toggle request as message 0, sent from client to server. */
    public static void register() {
        CHANNEL.registerMessage(0, FlashlightSlotTogglePacket.class,
                FlashlightSlotTogglePacket::encode,
                FlashlightSlotTogglePacket::decode,
                FlashlightSlotTogglePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }
}
