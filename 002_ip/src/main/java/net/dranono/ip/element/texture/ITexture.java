package net.dranono.ip.element.texture;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;

import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;

/**
 * A texture of a particle: a sprite of an atlas, or an item.
 */
public interface ITexture {

	/**
	 * An object with "item" is an item texture; any other object an atlas texture. The codecs are taken when first
	 * used, as their classes refer back to this one.
	 */
	Codec<ITexture> CODEC = Codec.either(Codec.lazyInitialized(() -> ItemTexture.CODEC), Codec.lazyInitialized(() -> AtlasTexture.CODEC))
			.xmap(either -> either.map(Function.identity(), Function.identity()), texture -> texture instanceof ItemTexture item ? Either.left(item) : Either.right((AtlasTexture) texture));

	/**
	 * Looks up, anew, what the texture is drawn from (its sprite or its item).
	 */
	void initialize();

	/**
	 * Draws what {@link #initialize()} found at ({@code x}, {@code y}) in the current pose, {@code width} x
	 * {@code height}, tinted by {@code color} (ARGB, -1 for none).
	 */
	void render(GuiGraphics context, float x, float y, int width, int height, int color);
}
