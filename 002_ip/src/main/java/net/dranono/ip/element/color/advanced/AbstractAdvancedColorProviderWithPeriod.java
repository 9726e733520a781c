package net.dranono.ip.element.color.advanced;

/**
 * A mode that keeps a colour for a period, then changes it: {@code speed} changes a second.
 */
public abstract class AbstractAdvancedColorProviderWithPeriod implements IAdvancedColorProvider {

	protected float speed;
	protected int ticks;
	protected int changeColorTick;

	protected AbstractAdvancedColorProviderWithPeriod(float speed) {
		this.speed = speed;
	}

	@Override
	public void tick() {
		this.ticks++;
	}

	/**
	 * The next change is one period (20 / speed ticks, at least 1) from now; at speed 0 or less there is none.
	 */
	protected void updateChangeColorTick() {
		this.changeColorTick = this.speed > 0 ? this.ticks + Math.max(1, Math.round(20 / this.speed)) : Integer.MAX_VALUE;
	}
}
