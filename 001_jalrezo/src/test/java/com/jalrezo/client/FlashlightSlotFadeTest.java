/*
 * The slot fade's curve: 0 while off, rising from the first lit call, capped at 1, and starting
 * again after being off.
 */
package com.jalrezo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class FlashlightSlotFadeTest {

    @Test
    void fadeIsZeroWhenOffAndCappedAtOne() throws InterruptedException {
        UUID player = UUID.randomUUID();
        assertEquals(0f, FlashlightSlotFade.getIntensityFadeIn(player, false));
        assertTrue(FlashlightSlotFade.getIntensityFadeIn(player, true) < 0.5f);
        Thread.sleep(150);
        assertEquals(1f, FlashlightSlotFade.getIntensityFadeIn(player, true));
        assertEquals(0f, FlashlightSlotFade.getIntensityFadeIn(player, false));
        assertTrue(FlashlightSlotFade.getIntensityFadeIn(player, true) < 0.5f);
    }
}
