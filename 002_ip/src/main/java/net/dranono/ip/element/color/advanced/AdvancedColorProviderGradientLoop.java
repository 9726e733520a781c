package net.dranono.ip.element.color.advanced;

/**
 * Goes round the colours, the last one back to the first, once every {@code time} ticks.
 */
public class AdvancedColorProviderGradientLoop extends AdvancedColorProviderGradient {

	public AdvancedColorProviderGradientLoop(int time) {
		super(time);
	}

	@Override
	public IAdvancedColorProvider copy() {
		return new AdvancedColorProviderGradientLoop(this.time);
	}

	@Override
	protected float getPosition(int colors) {
		return this.time <= 0 ? 0 : this.ticks % this.time / (float) this.time * colors;
	}

	@Override
	public String asString() {
		return "gradient_loop";
	}
}
