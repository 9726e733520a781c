package net.dranono.ip.config.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import lombok.Getter;

import net.dranono.ip.config.range.DoubleRange;

/**
 * How a particle moves, in GUI pixels and ticks, as its editor shows it: a range row, numbers, an unbounded default
 * shown as ∞.
 */
@Getter
public class ParticlePhysics {

	public static final Codec<ParticlePhysics> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			DoubleRange.CODEC.fieldOf("velocity_x").orElseGet(() -> new DoubleRange(0.0, 0.0)).forGetter(ParticlePhysics::getVelocityX),
			DoubleRange.CODEC.fieldOf("velocity_y").orElseGet(() -> new DoubleRange(0.0, 0.0)).forGetter(ParticlePhysics::getVelocityY),
			Codec.DOUBLE.fieldOf("gravity").orElse(0.0).forGetter(ParticlePhysics::getGravity),
			Codec.DOUBLE.fieldOf("friction").orElse(1.0).forGetter(ParticlePhysics::getFriction),
			Codec.DOUBLE.fieldOf("max_speed").orElse(Double.MAX_VALUE).forGetter(ParticlePhysics::getMaxSpeed)
	).apply(instance, ParticlePhysics::new));

	/**
	 * The starting velocity, picked in these ranges.
	 */
	private DoubleRange velocityX;
	private DoubleRange velocityY;
	/**
	 * Added to the downward velocity each tick.
	 */
	private double gravity;
	/**
	 * The velocity is multiplied by this each tick.
	 */
	private double friction;
	/**
	 * The speed never goes past this.
	 */
	private double maxSpeed;

	private ParticlePhysics(DoubleRange velocityX, DoubleRange velocityY, double gravity, double friction, double maxSpeed) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.gravity = gravity;
		this.friction = friction;
		this.maxSpeed = maxSpeed;
	}
}
