/*
 * Stand-in for Minecraft 1.20.1's ItemRenderer (SRG names): one model per item, and a list of the
 * items drawn, each with the pose it was drawn at, in place of drawing them.
 */
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {

    public record Draw(ItemStack stack, ItemDisplayContext context, boolean leftHand, Matrix4f pose,
            int packedLight, int packedOverlay, BakedModel model) {}

    public final List<Draw> drawn = new ArrayList<>();
    private final Map<Item, BakedModel> models = new HashMap<>();

    /** getModel. */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return models.computeIfAbsent(stack.m_41720_(), item -> new BakedModel() {});
    }

    /** render. */
    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay, BakedModel model) {
        drawn.add(new Draw(stack, context, leftHand, new Matrix4f(poseStack.last()), packedLight, packedOverlay, model));
    }
}
