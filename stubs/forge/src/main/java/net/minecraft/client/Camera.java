/*
 * Stand-in for Minecraft 1.20.1's Camera: only its type is used.
 */
package net.minecraft.client;

public class Camera {
}
