package net.dranono.ip.config.i2o;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import lombok.Getter;

import net.dranono.ip.element.size.DynamicSize;

/**
 * A size keyframe: the size a particle has at a tick of its life, under the JSON keys "tick" and "size".
 */
@Getter
public class Integer2DynamicParticleSize {

	public static final Codec<Integer2DynamicParticleSize> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.INT.fieldOf("tick").orElse(0).forGetter(Integer2DynamicParticleSize::getTick),
			DynamicSize.CODEC.fieldOf("size").orElseGet(DynamicSize::new).forGetter(Integer2DynamicParticleSize::getObject)
	).apply(instance, Integer2DynamicParticleSize::new));

	private int tick;
	private DynamicSize object;

	public Integer2DynamicParticleSize(int tick, DynamicSize object) {
		this.tick = tick;
		this.object = object;
	}
}
