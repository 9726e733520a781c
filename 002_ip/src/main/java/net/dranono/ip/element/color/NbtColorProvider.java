/*
 * Supplies a color read from an item stack: compile stores the mix of the stack's NBT colors, or
 * NO_COLOR when it has none, and tick returns that stored value unchanged.
 */
package net.dranono.ip.element.color;

import lombok.Getter;
import lombok.Setter;

import net.dranono.ip.utils.ArgbUtils2;
import net.dranono.ip.utils.NbtUtils;
import net.minecraft.world.item.ItemStack;
import net.minecraft.util.RandomSource;

@Setter
@Getter
public class NbtColorProvider implements IColorProvider {

	public static final int NO_COLOR = -1;

	private transient int color;

	@Override
	public int tick(RandomSource random) {
		return this.color;
	}

	@Override
	public IColorProvider copy() {
		// The copy's color starts at 0, not this compiled value, until compile runs on it.
		return new NbtColorProvider();
	}

	@Override
	public void compile(ItemStack stack, RandomSource random) {
		this.color = getColorFromStack(stack);
	}

	private static int getColorFromStack(ItemStack stack) {
		return NbtUtils.getColorsFromStack(stack)
				.map(ArgbUtils2::mix)
				.orElse(NO_COLOR);
	}

	@Override
	public String asString() {
		return "nbt";
	}

	@Override
	public String toString() {
		return this.getString(this.color);
	}
}
