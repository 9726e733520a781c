/*
 * Stand-in for Minecraft 1.20.1's FriendlyByteBuf: the buffer a packet is written to and read from;
 * the mod's packet carries no data, so it holds none.
 */
package net.minecraft.network;

public class FriendlyByteBuf {
}
