/*
 * Stand-in for Minecraft 1.20.1's LivingEntityRenderer, here also the player renderer (SRG names):
 * a model and its layers; rendering turns the model's head as the model's animation does and runs
 * every layer.
 */
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {

    private final M model;
    public final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(M model) {
        this.model = model;
    }

    @Override
    public M m_7200_() {
        return model;
    }

    /** addLayer. */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    public void render(T entity, float netHeadYaw, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (model instanceof HumanoidModel<?> humanoid) {
            humanoid.f_102808_.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        }
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(poseStack, bufferSource, packedLight, entity, 0f, 0f, 0f, 0f, netHeadYaw, 0f);
        }
    }
}
