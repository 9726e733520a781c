/*
 * Stand-in for Minecraft 1.20.1's Entity (SRG names): something in a level, with a UUID.
 */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public abstract class Entity {

    private final Level level;
    private final UUID uuid;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    /** level. */
    public Level m_9236_() {
        return level;
    }

    /** getUUID. */
    public UUID m_20148_() {
        return uuid;
    }
}
