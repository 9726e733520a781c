/*
 * Picks one random point along the parent gradient on first resolve and keeps that color for good,
 * so each instance shows a single fixed color.
 */
package net.dranono.ip.element.color.advanced;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

public class AdvancedColorProviderGradientRandomStatic extends AdvancedColorProviderGradient {

	@Getter
	@Setter
	@Nullable
	private Integer color;

	public AdvancedColorProviderGradientRandomStatic(int time) {
		super(time);
	}

	@Override
	public IAdvancedColorProvider copy() {
		return new AdvancedColorProviderGradientRandomStatic(this.time);
	}

	@Override
	public int tickResolve(Integer[] compiledColors, RandomSource random) {
		// Runs only once; copy() builds a fresh instance whose color starts null, so each copy
		// rolls its own.
		if (this.color == null) {
			this.ticks = random.nextIntBetweenInclusive(0, this.time);
			this.color = super.tickResolve(compiledColors, random);
		}
		return this.color;
	}

	@Override
	public void tick() {}

	@Override
	public String asString() {
		return "gradient_random_static";
	}
}
