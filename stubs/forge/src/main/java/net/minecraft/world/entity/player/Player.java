/*
 * Stand-in for Minecraft 1.20.1's Player: a living entity that joins its level when made.
 */
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {

    protected Player(Level level, UUID uuid) {
        super(level, uuid);
        level.players.add(this);
    }
}
