/*
 * Stand-in for Minecraft 1.20.1's ModelPart (SRG names): a part at the model's origin, turned by its
 * yaw (radians), the one turn the player renderer gives the head here.
 */
package net.minecraft.client.model.geom;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;

public final class ModelPart {

    public float yRot;

    /** translateAndRotate: turns the pose by the part's rotation. */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252781_(new Quaternionf().rotationY(yRot));
    }
}
