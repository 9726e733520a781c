/*
 * Each tick hands every compiled colour to ArgbUtils2.mix and returns its result; with no state to
 * advance or copy, tick is empty and copy gives a fresh instance.
 */
package net.dranono.ip.element.color.advanced;

import java.util.Arrays;

import net.dranono.ip.utils.ArgbUtils2;
import net.minecraft.util.RandomSource;

/**
 * All the colours mixed into one.
 */
public class AdvancedColorProviderMixed implements IAdvancedColorProvider {

	@Override
	public IAdvancedColorProvider copy() {
		return new AdvancedColorProviderMixed();
	}

	@Override
	public int tickResolve(Integer[] compiledColors, RandomSource random) {
		return ArgbUtils2.mix(Arrays.asList(compiledColors));
	}

	@Override
	public void tick() {
	}

	@Override
	public String asString() {
		return "mixed";
	}
}
