/*
 * Speed controller for elements that both rotate and move, built on AbstractSpeedController with
 * 0D as its third constructor argument; getController returns this instance, typed as the concrete
 * controller.
 */
package net.dranono.ip.element.controller.speed;

import net.dranono.ip.config.speed.SpeedConfig;
import net.dranono.ip.element.base.IMovableElement;
import net.dranono.ip.element.base.IRotatableElement;
import net.minecraft.class_5819;

public class AngleSpeedController<T extends IRotatableElement & IMovableElement>
		extends AbstractSpeedController<AngleSpeedController<T>, T> {

	public AngleSpeedController(SpeedConfig speedConfig, class_5819 random) {
		super(speedConfig, random, 0D);
	}

	@Override
	protected AngleSpeedController<T> getController() {
		return this;
	}

}
