// Stand-in for Minecraft's ClientLevel: the world the client is in; the host sets Minecraft.level to one while in a world.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
