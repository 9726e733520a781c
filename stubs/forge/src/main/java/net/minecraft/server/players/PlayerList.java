/*
 * Stand-in for Minecraft 1.20.1's PlayerList (SRG names): the server's players.
 */
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {

    public final List<ServerPlayer> players = new ArrayList<>();

    /** getPlayer: the player with that UUID, or null. */
    public ServerPlayer m_11259_(UUID uuid) {
        return players.stream().filter(player -> player.m_20148_().equals(uuid)).findFirst().orElse(null);
    }
}
