/*
 * Stand-in for Minecraft 1.20.1's EntityRenderer: only its type is used.
 */
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
}
