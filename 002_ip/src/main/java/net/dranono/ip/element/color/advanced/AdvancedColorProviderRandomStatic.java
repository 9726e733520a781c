/*
 * Picks one of the compiled colours on the first tickResolve and returns it on every later tick;
 * copy drops the choice, so each particle's copy picks anew.
 */
package net.dranono.ip.element.color.advanced;

import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * One of the colours, picked at random once; each copy picks its own.
 */
public class AdvancedColorProviderRandomStatic implements IAdvancedColorProvider {

	@Nullable
	private Integer color;

	@Override
	public IAdvancedColorProvider copy() {
		return new AdvancedColorProviderRandomStatic();
	}

	@Override
	public int tickResolve(Integer[] compiledColors, RandomSource random) {
		// The index runs from 0 to length - 1 inclusive: with three colours it is 0, 1 or 2.
		if (this.color == null) {
			this.color = compiledColors[random.nextIntBetweenInclusive(0, compiledColors.length - 1)];
		}
		return this.color;
	}

	@Override
	public void tick() {
	}

	@Override
	public String asString() {
		return "random_static";
	}
}
