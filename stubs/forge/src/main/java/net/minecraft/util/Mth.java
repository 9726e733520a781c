/*
 * Stand-in for Minecraft 1.20.1's Mth (SRG names).
 */
package net.minecraft.util;

public final class Mth {

    public static final float DEG_TO_RAD = (float) Math.PI / 180f;

    private Mth() {}

    /** clamp. */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
