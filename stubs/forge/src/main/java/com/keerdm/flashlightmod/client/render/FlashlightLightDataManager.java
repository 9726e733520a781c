/*
 * Stand-in for the flashlight mod's FlashlightLightDataManager, written from its callers: the
 * lights of the frame, one for each player with a flashlight in hand, at an offset on the side the
 * flashlight is shown, with the arm-blend intensity.
 */
package com.keerdm.flashlightmod.client.render;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.keerdm.flashlightmod.item.FlashlightItem;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;

public final class FlashlightLightDataManager {

    private FlashlightLightDataManager() {}

    public static boolean isFlashlightInHand(Player player) {
        return player.m_21205_().m_41720_() instanceof FlashlightItem
                || player.m_21206_().m_41720_() instanceof FlashlightItem;
    }

    /** True when the local player's flashlight is shown on the left, that is held in the offhand. */
    public static boolean isDisplayedOnLeft() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player.m_21206_().m_41720_() instanceof FlashlightItem;
    }

    /** The local player's light, or null without a flashlight in hand. */
    public static ActiveFlashlight buildLocalPlayerLight(Camera camera, LocalPlayer player, Matrix4f projection) {
        if (!isFlashlightInHand(player)) {
            return null;
        }
        Vector3f offset = new Vector3f(isDisplayedOnLeft() ? -0.3f : 0.3f, -0.1f, 0.5f);
        return new ActiveFlashlight(player.m_20148_(), offset, FlashlightArmBlendManager.getIntensityFadeIn(player.m_20148_()));
    }

    /** Another player's light from the eyes, or null without a flashlight in hand. */
    public static ActiveFlashlight buildOtherPlayerLight(Player player) {
        if (!isFlashlightInHand(player)) {
            return null;
        }
        return new ActiveFlashlight(player.m_20148_(), new Vector3f(),
                FlashlightArmBlendManager.getIntensityFadeIn(player.m_20148_()));
    }
}
