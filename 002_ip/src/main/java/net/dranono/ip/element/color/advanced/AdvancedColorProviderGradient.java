package net.dranono.ip.element.color.advanced;

import net.dranono.ip.utils.ArgbUtils2;
import net.minecraft.util.RandomSource;

/**
 * Goes once from the first colour to the last in {@code time} ticks, then stays on the last.
 */
public class AdvancedColorProviderGradient implements IAdvancedColorProvider {

	protected int time;
	protected int ticks;

	public AdvancedColorProviderGradient(int time) {
		this.time = time;
	}

	@Override
	public IAdvancedColorProvider copy() {
		return new AdvancedColorProviderGradient(this.time);
	}

	@Override
	public int tickResolve(Integer[] compiledColors, RandomSource random) {
		this.tick();
		float position = this.getPosition(compiledColors.length);
		int index = (int) position;
		return ArgbUtils2.lerp(compiledColors[index % compiledColors.length], compiledColors[(index + 1) % compiledColors.length], position - index);
	}

	/**
	 * Where on the colours this tick is: 1.5 is halfway from the second colour to the third.
	 */
	protected float getPosition(int colors) {
		return this.time <= 0 ? 0 : Math.min(this.ticks, this.time) / (float) this.time * (colors - 1);
	}

	@Override
	public void tick() {
		this.ticks++;
	}

	@Override
	public String asString() {
		return "gradient";
	}
}
