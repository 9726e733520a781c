package net.dranono.ip.element.color.advanced;

/**
 * Goes from the first colour to the last in {@code time} ticks, then back, and again.
 */
public class AdvancedColorProviderGradientBounce extends AdvancedColorProviderGradient {

	public AdvancedColorProviderGradientBounce(int time) {
		super(time);
	}

	@Override
	public IAdvancedColorProvider copy() {
		return new AdvancedColorProviderGradientBounce(this.time);
	}

	@Override
	protected float getPosition(int colors) {
		if (this.time <= 0) {
			return 0;
		}
		int tick = this.ticks % (2 * this.time);
		return Math.min(tick, 2 * this.time - tick) / (float) this.time * (colors - 1);
	}

	@Override
	public String asString() {
		return "gradient_bounce";
	}
}
