package net.dranono.ip.element.size;

import lombok.Getter;

/**
 * One width and height for a particle's whole life.
 */
@Getter
public class StaticSize {

	private final double width;
	private final double height;

	public StaticSize(double width, double height) {
		this.width = width;
		this.height = height;
	}
}
