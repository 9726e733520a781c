package net.dranono.ip.element.color;

import net.dranono.ip.utils.NbtUtils;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * One of the stack's own colours, picked at random for each particle; white for a stack without any.
 */
public class NbtListColorProvider implements IColorProvider {

	private transient int color = -1;

	@Override
	public int tick(RandomSource random) {
		return this.color;
	}

	@Override
	public void compile(ItemStack stack, RandomSource random) {
		this.color = NbtUtils.getColorsFromStack(stack)
				.map(colors -> colors.get(random.nextInt(colors.size())))
				.orElse(-1);
	}

	@Override
	public String asString() {
		return "nbt_list";
	}

	@Override
	public IColorProvider copy() {
		return new NbtListColorProvider();
	}
}
