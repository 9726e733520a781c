/*
 * Stand-in for Minecraft 1.20.1's RemotePlayer: another player as the client sees it.
 */
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class RemotePlayer extends Player {

    public RemotePlayer(ClientLevel level, UUID uuid) {
        super(level, uuid);
    }
}
