/*
 * Adds a layer to both player skin renderers that draws the flashlight-slot stack attached to the
 * model's head. Each frame the layer reads the slot through FlashlightSlotHelper, pushes a pose,
 * applies the head part's transform and then the fixed offset, yaw and scale, renders the item
 * with the FIXED display context, and pops the pose. The layer is added once, on the mod bus, when
 * renderer layers are built.
 */
package com.jalrezo.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.jalrezo.FlashlightSlotHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders the flashlight equipped in the slot on the player model in third person.
 *
 * <p>The head part's pose transform is applied first ({@code translateAndRotate}) so
 * the flashlight follows the head's movement.</p>
 */
public class FlashlightSlotRenderLayer extends RenderLayer<Player, EntityModel<Player>> {

    // Positions are relative to the head part's pose transform.
    private static final float OFFSET_X = 0f;
    private static final float OFFSET_Y = -0.55f;
    private static final float OFFSET_Z = -0.16f;
    /**
     * Applied after the translation, so the item turns around the offset point rather than the
     * head origin.
     */
    private static final float YAW_DEGREES = -90f;
    /**
     * Applied last, so it shrinks the item itself but not the offsets before it.
     */
    private static final float SCALE = 0.4f;

    public FlashlightSlotRenderLayer(RenderLayerParent<Player, EntityModel<Player>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
            Player player, float limbSwing, float limbSwingAmount, float partialTick,
            float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack stack = FlashlightSlotHelper.getFlashlightSlotItem(player);
        // Skips an empty slot and any model that is not humanoid, because the head part is
        // required for the transform below.
        if (stack.m_41619_() || !(m_117386_() instanceof HumanoidModel<?> humanoid)) {
            return;
        }

        // Every transform until the matching pop at the end is undone there, leaving the parent
        // renderer's pose as it was.
        poseStack.m_85836_();

        humanoid.f_102808_.m_104299_(poseStack);
        poseStack.m_252880_(OFFSET_X, OFFSET_Y, OFFSET_Z);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(YAW_DEGREES));
        poseStack.m_85841_(SCALE, SCALE, SCALE);

        Minecraft mc = Minecraft.m_91087_();
        ItemRenderer itemRenderer = mc.m_91291_();
        BakedModel model = itemRenderer.m_174264_(stack, mc.f_91073_, player, 0);
        itemRenderer.m_115143_(stack, ItemDisplayContext.FIXED, false,
                poseStack, bufferSource, packedLight, OverlayTexture.f_118083_, model);

        poseStack.m_85849_();
    }

    @Mod.EventBusSubscriber(modid = "jalrezo", value = Dist.CLIENT,
            bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registrar {
        private Registrar() {}

        @SubscribeEvent
        public static void addLayers(EntityRenderersEvent.AddLayers event) {
            // Player renderers exist per skin model; adding the layer to both covers players of
            // either skin.
            for (String skin : new String[] { "default", "slim" }) {
                Object raw = event.getSkin(skin);
                // A missing or non-living renderer for a skin is skipped instead of failing the
                // whole registration.
                if (!(raw instanceof LivingEntityRenderer<?, ?> renderer)) {
                    continue;
                }
                // The cast is unchecked and relies on these skin renderers rendering players.
                @SuppressWarnings("unchecked")
                LivingEntityRenderer<Player, EntityModel<Player>> playerRenderer =
                        (LivingEntityRenderer<Player, EntityModel<Player>>) renderer;
                playerRenderer.m_115326_(new FlashlightSlotRenderLayer(playerRenderer));
            }
        }
    }
}
