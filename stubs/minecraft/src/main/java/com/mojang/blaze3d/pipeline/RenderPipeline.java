// Stand-in for Minecraft's RenderPipeline: names how a draw is blended; the stand-in paints every pipeline alike.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.ResourceLocation;

public record RenderPipeline(ResourceLocation location) {
}
