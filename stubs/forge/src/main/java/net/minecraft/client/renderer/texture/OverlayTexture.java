/*
 * Stand-in for Minecraft 1.20.1's OverlayTexture (SRG names): the packed overlay of no overlay
 * (u 0, v 10).
 */
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {

    /** NO_OVERLAY. */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {}
}
