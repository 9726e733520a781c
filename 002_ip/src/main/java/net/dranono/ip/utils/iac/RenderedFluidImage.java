/*
 * Tints a rendered item image with a fluid color. With no color getter, the incoming color is
 * returned unchanged. Otherwise the getter's color for the block state at the local player's
 * position is applied as a tint, or its fallback color when no level or player exists.
 */
package net.dranono.ip.utils.iac;

import com.mojang.blaze3d.platform.NativeImage;

import lombok.Getter;

import net.dranono.ip.utils.NativeImageUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class RenderedFluidImage extends RenderedItemImage {

	@Getter
	private final @Nullable ColorGetter colorGetter;

	public RenderedFluidImage(NativeImage image, @Nullable ColorGetter colorGetter) {
		super(image);
		this.colorGetter = colorGetter;
	}

	@Override
	public int getColor(int anotherColor) {
		if (this.colorGetter == null) {
			return anotherColor;
		}
		ClientLevel world = Minecraft.m_91087_().f_91073_;
		LocalPlayer player = Minecraft.m_91087_().f_91074_;

		// Without both a level and a player there is no position to read, so a fixed default block
		// state goes to the fallback.
		if (world == null || player == null) {
			int fallback = this.colorGetter.getFallback(Blocks.f_50016_.m_49966_());
			return NativeImageUtils.applyTint(anotherColor, fallback);
		}

		BlockPos pos = player.m_20183_();

		// The block state read at the player's block position is passed on along with the level
		// and position.
		int color = this.colorGetter.getWorld(world.m_8055_(pos), world, pos);
		return NativeImageUtils.applyTint(anotherColor, color);
	}

	public interface ColorGetter {
		int getFallback(BlockState fluidState);

		int getWorld(BlockState fluidState, ClientLevel world, BlockPos pos);
	}
}
