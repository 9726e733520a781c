/*
 * Stand-in for Minecraft 1.20.1's EntityModel: only its type is used.
 */
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
