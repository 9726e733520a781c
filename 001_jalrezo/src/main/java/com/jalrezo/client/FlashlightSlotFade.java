/*
 * Turns the time since a player's slot flashlight was first seen lit into a 0 to 1 intensity;
 * reporting it off clears the entry so the next switch-on fades in again.
 */
package com.jalrezo.client;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.Mth;

/**
 * Client-only fade-in state for a slot-equipped flashlight turning on.
 */
public final class FlashlightSlotFade {

    private FlashlightSlotFade() {}

    private static final float FADE_IN_SECONDS = 0.1f;
    private static final Map<UUID, Long> fadeStartNanos = new HashMap<>();

    public static float getIntensityFadeIn(UUID playerUuid, boolean isOn) {
        if (!isOn) {
            fadeStartNanos.remove(playerUuid);
            return 0f;
        }
        long startNanos = fadeStartNanos.computeIfAbsent(playerUuid, id -> System.nanoTime());
        float elapsedSeconds = (System.nanoTime() - startNanos) / 1_000_000_000f;
        // Example: 50 ms after the first lit call, 0.05 / 0.1 gives 0.5; from 100 ms on the result
        // is capped at 1.
        return Mth.m_14036_(elapsedSeconds / FADE_IN_SECONDS, 0f, 1f);
    }
}
