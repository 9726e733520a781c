package net.dranono.ip.element.size;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import lombok.Getter;

/**
 * A particle's size at one keyframe, in GUI pixels.
 */
@Getter
public class DynamicSize {

	public static final Codec<DynamicSize> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.DOUBLE.fieldOf("width").orElse(8.0).forGetter(DynamicSize::getWidth),
			Codec.DOUBLE.fieldOf("height").orElse(8.0).forGetter(DynamicSize::getHeight),
			DynamicSizeInterpolation.CODEC.fieldOf("interpolation").orElse(DynamicSizeInterpolation.NO_INTERPOLATION).forGetter(DynamicSize::getInterpolation)
	).apply(instance, DynamicSize::new));

	private double width;
	private double height;
	/**
	 * How the size goes on to the next keyframe; "none" leaves it to the interpolation of the whole list.
	 */
	private DynamicSizeInterpolation interpolation;

	public DynamicSize() {
		this(8.0, 8.0);
	}

	public DynamicSize(double width, double height) {
		this(width, height, DynamicSizeInterpolation.NO_INTERPOLATION);
	}

	private DynamicSize(double width, double height, DynamicSizeInterpolation interpolation) {
		this.width = width;
		this.height = height;
		this.interpolation = interpolation;
	}
}
