package net.dranono.ip.element.color;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import net.dranono.ip.element.color.advanced.AdvancedColorProviderRandomStatic;
import net.dranono.ip.element.color.advanced.IAdvancedColorProvider;
import net.dranono.ip.utils.ArgbUtils2;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Several colours ("#rrggbb" or "#aarrggbb" texts; others are skipped) that a mode turns into one colour a tick,
 * at the given speed. The values are texts so that the editor's "add" gives a new, empty one.
 */
public class AdvancedColorProvider implements IColorProvider {

	private static final Codec<AdvancedColorProvider> OBJECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.listOf().fieldOf("values").orElse(List.of()).forGetter(provider -> provider.values),
			IAdvancedColorProvider.CODEC.fieldOf("mode").orElseGet(AdvancedColorProviderRandomStatic::new).forGetter(provider -> provider.mode),
			Codec.FLOAT.fieldOf("speed").orElse(0.0F).forGetter(provider -> provider.speed)
	).apply(instance, (values, mode, speed) -> new AdvancedColorProvider(mode, values, speed)));

	/**
	 * {@code {"values": [...], "mode": "<id>", "speed": n}}, or a bare array of the values, which is mode
	 * random_static at speed 0 (the form ParticleConfigWriter collapses that object to).
	 */
	public static final Codec<AdvancedColorProvider> CODEC = Codec.either(OBJECT_CODEC, Codec.STRING.listOf())
			.xmap(either -> either.map(Function.identity(), values -> new AdvancedColorProvider(new AdvancedColorProviderRandomStatic(), values, 0)), Either::left);

	private IAdvancedColorProvider mode;
	private List<String> values;
	/**
	 * How many times a second the mode changes colour (random modes) or passes over the colours (gradients); 0
	 * keeps it still.
	 */
	private float speed;

	private transient Integer[] compiledColors = new Integer[0];
	private transient IAdvancedColorProvider compiledMode;

	public AdvancedColorProvider(IAdvancedColorProvider mode, List<String> values, float speed) {
		this.mode = mode;
		this.values = new ArrayList<>(values);
		this.speed = speed;
	}

	@Override
	public int tick(RandomSource random) {
		return this.compiledColors.length == 0 || this.compiledMode == null ? -1 : this.compiledMode.tickResolve(this.compiledColors, random);
	}

	/**
	 * The mode is made anew from its id and this speed: the editor picks a mode without its speed.
	 */
	@Override
	public void compile(ItemStack stack, RandomSource random) {
		this.compiledColors = this.values.stream().map(ArgbUtils2::parseHex).filter(Objects::nonNull).toArray(Integer[]::new);
		this.compiledMode = IAdvancedColorProvider.create(this.mode.asString(), this.speed);
	}

	@Override
	public String asString() {
		return "advanced";
	}

	@Override
	public IColorProvider copy() {
		return new AdvancedColorProvider(this.mode.copy(), this.values, this.speed);
	}
}
