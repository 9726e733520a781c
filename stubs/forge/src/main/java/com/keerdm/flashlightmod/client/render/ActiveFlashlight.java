/*
 * Stand-in for the flashlight mod's ActiveFlashlight, written from its callers: a player's light
 * for one frame, its offset from the eyes (x side, y up, z forward) and its intensity.
 */
package com.keerdm.flashlightmod.client.render;

import java.util.UUID;

import org.joml.Vector3f;

public record ActiveFlashlight(UUID owner, Vector3f offset, float intensity) {
}
