/*
 * Gives one fixed colour parsed from its text: compile turns the text into ARGB once, and every
 * later tick returns that value unchanged.
 */
package net.dranono.ip.element.color;

import java.util.Objects;

import net.dranono.ip.utils.ArgbUtils2;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * One colour, written "#rrggbb" or "#aarrggbb"; text that is no such colour gives white.
 */
public class CustomColorProvider implements IColorProvider {

	private String color;
	/**
	 * Stays -1 (white) until compile runs, and stays -1 when the text doesn't parse as a colour.
	 */
	private transient int compiledColor = -1;

	public CustomColorProvider(String color) {
		this.color = color;
	}

	@Override
	public int tick(RandomSource random) {
		return this.compiledColor;
	}

	@Override
	public void compile(ItemStack stack, RandomSource random) {
		this.compiledColor = Objects.requireNonNullElse(ArgbUtils2.parseHex(this.color), -1);
	}

	@Override
	public String asString() {
		// Returns the text as given, so the codec writes back the same colour string.
		return this.color;
	}

	@Override
	public IColorProvider copy() {
		return new CustomColorProvider(this.color);
	}
}
