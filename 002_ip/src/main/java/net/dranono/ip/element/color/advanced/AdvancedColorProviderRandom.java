/*
 * Shows a color drawn at random from the compiled list and holds it until the tick counter reaches
 * the change tick, then draws again.
 */
package net.dranono.ip.element.color.advanced;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

public class AdvancedColorProviderRandom extends AbstractAdvancedColorProviderWithPeriod {

	@Getter
	@Setter
	@Nullable
	private Integer currentColor;

	public AdvancedColorProviderRandom(float speed) {
		super(speed);
	}

	@Override
	public IAdvancedColorProvider copy() {
		return new AdvancedColorProviderRandom(this.speed);
	}

	@Override
	public int tickResolve(Integer[] compiledColors, RandomSource random) {
		this.tick();

		// Keeps the held color unless none is chosen yet or the change tick is reached; the tick()
		// call above advances the counter first.
		if (!(this.currentColor == null || this.ticks >= this.changeColorTick)) {
			return this.currentColor;
		}

		this.updateChangeColorTick();
		return this.currentColor = compiledColors[random.nextIntBetweenInclusive(0, compiledColors.length - 1)];
	}

	@Override
	public String asString() {
		return "random";
	}

}
