package net.dranono.ip.element.color;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.function.Function;

import net.dranono.ip.utils.ArgbUtils2;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * A particle's colour (ARGB, -1 for white, no tint). It is compiled once for the stack a particle is spawned for,
 * then ticked for the colour of each tick; each particle gets its own {@link #copy()}.
 */
public interface IColorProvider {

	/**
	 * "standard", "nbt", "nbt_list", a "#rrggbb" or "#aarrggbb" colour, or an advanced colour's array or object.
	 * The advanced codec is taken when first used: building it here would read it before its class is set up.
	 */
	Codec<IColorProvider> CODEC = Codec.either(Codec.STRING.comapFlatMap(IColorProvider::fromString, IColorProvider::asString), Codec.lazyInitialized(() -> AdvancedColorProvider.CODEC))
			.xmap(either -> either.map(Function.identity(), Function.identity()), provider -> provider instanceof AdvancedColorProvider advanced ? Either.right(advanced) : Either.left(provider));

	int tick(RandomSource random);

	void compile(ItemStack stack, RandomSource random);

	/**
	 * The text this provider is written as, where it is written as text.
	 */
	String asString();

	/**
	 * A copy with the settings and none of the compiled or ticked state.
	 */
	IColorProvider copy();

	default String getString(int color) {
		return "%s(#%08x)".formatted(this.asString(), color);
	}

	private static DataResult<IColorProvider> fromString(String text) {
		return switch (text) {
			case "standard" -> DataResult.success(new StandardColorProvider());
			case "nbt" -> DataResult.success(new NbtColorProvider());
			case "nbt_list" -> DataResult.success(new NbtListColorProvider());
			default -> ArgbUtils2.parseHex(text) == null ? DataResult.error(() -> "Unknown color: " + text) : DataResult.success(new CustomColorProvider(text));
		};
	}
}
