/*
 * Stand-in for Minecraft 1.20.1's ServerPlayer: the server's copy of a player, in the server's
 * level and player list.
 */
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public ServerPlayer(MinecraftServer server, UUID uuid) {
        super(server.level, uuid);
        server.m_6846_().players.add(this);
    }
}
