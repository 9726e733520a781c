package net.dranono.ip.element.size;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.dranono.ip.config.i2o.Integer2DynamicParticleSize;

import org.jetbrains.annotations.Nullable;

/**
 * A particle's size over its life: keyframes by tick, and how the size goes from one to the next. One keyframe
 * with no interpolation is a static size.
 */
@Getter
public class DynamicSizesWithInterpolation {

	public static final Codec<DynamicSizesWithInterpolation> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Integer2DynamicParticleSize.CODEC.listOf().fieldOf("sizes").orElseGet(() -> List.of(new Integer2DynamicParticleSize(0, new DynamicSize()))).forGetter(DynamicSizesWithInterpolation::getSizes),
			DynamicSizeInterpolation.CODEC.fieldOf("interpolation").orElse(DynamicSizeInterpolation.NO_INTERPOLATION).forGetter(DynamicSizesWithInterpolation::getInterpolation)
	).apply(instance, DynamicSizesWithInterpolation::new));

	private List<Integer2DynamicParticleSize> sizes;
	private DynamicSizeInterpolation interpolation;

	public DynamicSizesWithInterpolation(List<Integer2DynamicParticleSize> sizes, DynamicSizeInterpolation interpolation) {
		this.sizes = new ArrayList<>(sizes);
		this.interpolation = interpolation;
	}

	public static DynamicSizesWithInterpolation fromStatic(StaticSize size) {
		return new DynamicSizesWithInterpolation(List.of(new Integer2DynamicParticleSize(0, new DynamicSize(size.getWidth(), size.getHeight()))), DynamicSizeInterpolation.NO_INTERPOLATION);
	}

	/**
	 * The size, read anew from the only keyframe, when this is static; null otherwise.
	 */
	public @Nullable StaticSize toStatic() {
		if (this.sizes.size() != 1 || !this.interpolation.getId().equals(DynamicSizeInterpolation.NO_INTERPOLATION.getId())) {
			return null;
		}
		DynamicSize size = this.sizes.get(0).getObject();
		return new StaticSize(size.getWidth(), size.getHeight());
	}
}
