/*
 * Stand-in for Minecraft 1.20.1's Level (SRG names): a side and the players in it.
 */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class Level {

    private final boolean clientSide;
    public final List<Player> players = new ArrayList<>();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /** isClientSide. */
    public boolean m_5776_() {
        return clientSide;
    }

    /** getPlayerByUUID: the player with that UUID in this level, or null. */
    public Player m_46003_(UUID uuid) {
        return players.stream().filter(player -> player.m_20148_().equals(uuid)).findFirst().orElse(null);
    }
}
