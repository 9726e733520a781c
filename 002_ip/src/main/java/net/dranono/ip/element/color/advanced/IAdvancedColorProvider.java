package net.dranono.ip.element.color.advanced;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * A mode of an advanced colour: turns its compiled colours into the colour of each tick.
 */
public interface IAdvancedColorProvider {

	/**
	 * The mode's id; the speed it is written with belongs to the advanced colour.
	 */
	Codec<IAdvancedColorProvider> CODEC = Codec.STRING.comapFlatMap(id -> {
		IAdvancedColorProvider mode = create(id, 0.0F);
		return mode == null ? DataResult.error(() -> "Unknown color mode: " + id) : DataResult.success(mode);
	}, IAdvancedColorProvider::asString);

	/**
	 * The mode of that id at that speed (changes or passes a second; a gradient's pass takes 20 / speed ticks);
	 * null for an unknown id.
	 */
	static @Nullable IAdvancedColorProvider create(String id, float speed) {
		int time = speed > 0 ? Math.round(20 / speed) : 0;
		return switch (id) {
			case "random" -> new AdvancedColorProviderRandom(speed);
			case "random_static" -> new AdvancedColorProviderRandomStatic();
			case "gradient" -> new AdvancedColorProviderGradient(time);
			case "gradient_random_static" -> new AdvancedColorProviderGradientRandomStatic(time);
			case "gradient_loop" -> new AdvancedColorProviderGradientLoop(time);
			case "gradient_bounce" -> new AdvancedColorProviderGradientBounce(time);
			case "mixed" -> new AdvancedColorProviderMixed();
			default -> null;
		};
	}

	/**
	 * A copy with the settings and none of the ticked state.
	 */
	IAdvancedColorProvider copy();

	/**
	 * Moves on one tick and gives that tick's colour; {@code compiledColors} is never empty.
	 */
	int tickResolve(Integer[] compiledColors, RandomSource random);

	void tick();

	String asString();
}
