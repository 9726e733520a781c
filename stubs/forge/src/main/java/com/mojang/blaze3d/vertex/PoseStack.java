/*
 * Stand-in for Minecraft 1.20.1's PoseStack (SRG names): a stack of JOML matrices.
 */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {

    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    /** pushPose. */
    public void m_85836_() {
        poses.push(new Matrix4f(poses.peek()));
    }

    /** translate. */
    public void m_252880_(float x, float y, float z) {
        poses.peek().translate(x, y, z);
    }

    /** mulPose. */
    public void m_252781_(Quaternionf rotation) {
        poses.peek().rotate(rotation);
    }

    /** scale. */
    public void m_85841_(float x, float y, float z) {
        poses.peek().scale(x, y, z);
    }

    /** popPose. */
    public void m_85849_() {
        poses.pop();
    }

    public Matrix4f last() {
        return poses.peek();
    }

    /** True when only the first pose is left. */
    public boolean clear() {
        return poses.size() == 1;
    }
}
