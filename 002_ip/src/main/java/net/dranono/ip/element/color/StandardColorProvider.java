/*
 * Always gives white with no tint: it holds no state and ignores the stack, so compile does
 * nothing and copy is just a fresh instance.
 */
package net.dranono.ip.element.color;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * The texture's own colours: white, no tint.
 */
public class StandardColorProvider implements IColorProvider {

	@Override
	public int tick(RandomSource random) {
		return -1;
	}

	@Override
	public void compile(ItemStack stack, RandomSource random) {
	}

	@Override
	public String asString() {
		return "standard";
	}

	@Override
	public IColorProvider copy() {
		return new StandardColorProvider();
	}
}
