/*
 * Stand-in for Minecraft 1.20.1's Axis (SRG names): a rotation about one axis.
 */
package com.mojang.math;

import org.joml.Quaternionf;

import net.minecraft.util.Mth;

@FunctionalInterface
public interface Axis {

    /** YP. */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);

    Quaternionf rotation(float radians);

    /** rotationDegrees. */
    default Quaternionf m_252977_(float degrees) {
        return rotation(degrees * Mth.DEG_TO_RAD);
    }
}
