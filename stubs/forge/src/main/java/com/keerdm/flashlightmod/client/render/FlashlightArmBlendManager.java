/*
 * Stand-in for the flashlight mod's FlashlightArmBlendManager, written from its callers: the
 * intensity follows the arm raising the flashlight, a quarter more each frame while the player's
 * flashlight is on, and 0 once it is off.
 */
package com.keerdm.flashlightmod.client.render;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.keerdm.flashlightmod.event.FlashlightToggleHandler;

public final class FlashlightArmBlendManager {

    private static final Map<UUID, Float> BLEND = new HashMap<>();

    private FlashlightArmBlendManager() {}

    public static float getIntensityFadeIn(UUID playerUuid) {
        float blend = FlashlightToggleHandler.isFlashlightOn(playerUuid)
                ? Math.min(1f, BLEND.getOrDefault(playerUuid, 0f) + 0.25f)
                : 0f;
        BLEND.put(playerUuid, blend);
        return blend;
    }
}
