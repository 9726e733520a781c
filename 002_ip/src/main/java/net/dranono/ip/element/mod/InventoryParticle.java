package net.dranono.ip.element.mod;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.dranono.ip.config.i2o.Integer2DynamicParticleSize;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.config.particle.ParticlePhysics;
import net.dranono.ip.config.range.DoubleRange;
import net.dranono.ip.element.color.IColorProvider;
import net.dranono.ip.element.mod.spawner.context.ParticleSpawnContext;
import net.dranono.ip.element.size.DynamicSize;
import net.dranono.ip.element.size.DynamicSizeInterpolation;
import net.dranono.ip.element.size.DynamicSizesWithInterpolation;
import net.dranono.ip.element.size.StaticSize;
import net.dranono.ip.element.texture.ITexture;
import net.dranono.ip.element.texture.provider.ITextureProvider;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.Nullable;

/**
 * One particle of a config, in GUI pixels and ticks: it lives the config's life time, moves as its physics say,
 * takes its size and texture from the config at each point of its life, and its colour from its holder's provider.
 */
public class InventoryParticle {

	private static final RandomSource RANDOM = RandomSource.create();
	/**
	 * The standard spawn area: the 16-pixel square of an item around the spawn point.
	 */
	private static final double SPAWN_AREA_SIZE = 16.0D;

	private final ParticleConfig config;
	private final int lifeTime;
	private final IColorProvider colorProvider;
	private final int textureSeed = RANDOM.nextInt(Integer.MAX_VALUE);
	private int age;
	private int color;
	private double x;
	private double y;
	private double previousX;
	private double previousY;
	private double velocityX;
	private double velocityY;

	/**
	 * Spawns in the spawn area around the context's point, with a velocity from the config's physics plus the
	 * holder's share of the context's impulse, and a copy of the holder's colour compiled for the context's stack.
	 * The standard area is the one there is: no spawn area files are read.
	 */
	public InventoryParticle(ParticleConfig config, ParticleHolder holder, ParticleSpawnContext context) {
		this.config = config;
		this.lifeTime = config.getLifeTimeTicks();
		this.x = this.previousX = context.getX() + (ThreadLocalRandom.current().nextDouble() - 0.5D) * SPAWN_AREA_SIZE;
		this.y = this.previousY = context.getY() + (ThreadLocalRandom.current().nextDouble() - 0.5D) * SPAWN_AREA_SIZE;
		ParticlePhysics physics = config.getPhysics();
		this.velocityX = pick(physics.getVelocityX()) + context.getImpulseX() * holder.getCursorImpulse();
		this.velocityY = pick(physics.getVelocityY()) + context.getImpulseY() * holder.getCursorImpulse();
		this.colorProvider = holder.getColor().copy();
		this.colorProvider.compile(context.getStack(), RANDOM);
		this.color = this.colorProvider.tick(RANDOM);
	}

	/**
	 * A tick of life: the particle moves at its velocity (no faster than the maximum speed), then gravity pulls the
	 * velocity down and friction scales it, and the colour is ticked. False once the life is over.
	 */
	public boolean tick() {
		if (++this.age >= this.lifeTime) {
			return false;
		}
		ParticlePhysics physics = this.config.getPhysics();
		double speed = Math.hypot(this.velocityX, this.velocityY);
		if (speed > physics.getMaxSpeed()) {
			this.velocityX *= physics.getMaxSpeed() / speed;
			this.velocityY *= physics.getMaxSpeed() / speed;
		}
		this.previousX = this.x;
		this.previousY = this.y;
		this.x += this.velocityX;
		this.y += this.velocityY;
		this.velocityY += physics.getGravity();
		this.velocityX *= physics.getFriction();
		this.velocityY *= physics.getFriction();
		this.color = this.colorProvider.tick(RANDOM);
		return true;
	}

	/**
	 * Draws the texture of this point of its life, centred on the particle, between its last two ticks; with
	 * ticking stopped, where it stands.
	 */
	public void render(GuiGraphics context, InventoryCursor cursor, float tickProgress, boolean stoppedTicking) {
		float progress = stoppedTicking ? 1.0F : tickProgress;
		double life = this.age + progress;
		List<ITexture> textures = ITextureProvider.getTextures(this.config);
		StaticSize size = getSize(this.config.getSize(), life);
		if (textures.isEmpty() || size == null) {
			return;
		}
		int width = (int) Math.round(size.getWidth());
		int height = (int) Math.round(size.getHeight());
		double x = this.previousX + (this.x - this.previousX) * progress - width / 2.0D;
		double y = this.previousY + (this.y - this.previousY) * progress - height / 2.0D;
		textures.get(this.getTextureIndex(life, textures.size())).render(context, (float) x, (float) y, width, height, this.color);
	}

	private int getTextureIndex(double life, int count) {
		return switch (this.config.getAnimationType()) {
			case LOOP -> Math.floorMod((int) (life * this.config.getAnimationSpeed()), count);
			case LIFE_TIME -> Math.min(count - 1, (int) (life / this.lifeTime * count));
			case RANDOM -> this.textureSeed % count;
		};
	}

	/**
	 * The size at a point of the life: that of the last keyframe reached, going on to the next keyframe as the
	 * reached one's interpolation says, or the whole list's where that is none. Before the first keyframe, the
	 * first's size; null without keyframes.
	 */
	private static @Nullable StaticSize getSize(DynamicSizesWithInterpolation sizes, double life) {
		Integer2DynamicParticleSize from = null;
		Integer2DynamicParticleSize to = null;
		for (Integer2DynamicParticleSize keyframe : sizes.getSizes()) {
			if (keyframe.getTick() <= life) {
				from = from == null || keyframe.getTick() >= from.getTick() ? keyframe : from;
			} else {
				to = to == null || keyframe.getTick() < to.getTick() ? keyframe : to;
			}
		}
		if (from == null || to == null) {
			Integer2DynamicParticleSize only = from == null ? to : from;
			return only == null ? null : new StaticSize(only.getObject().getWidth(), only.getObject().getHeight());
		}
		DynamicSize start = from.getObject();
		DynamicSize end = to.getObject();
		boolean ownInterpolation = !start.getInterpolation().getId().equals(DynamicSizeInterpolation.NO_INTERPOLATION.getId());
		DynamicSizeInterpolation interpolation = ownInterpolation ? start.getInterpolation() : sizes.getInterpolation();
		double delta = (life - from.getTick()) / (to.getTick() - from.getTick());
		return new StaticSize(interpolation.interpolate(start.getWidth(), end.getWidth(), delta), interpolation.interpolate(start.getHeight(), end.getHeight(), delta));
	}

	private static double pick(DoubleRange range) {
		return range.getMin() + (range.getMax() - range.getMin()) * ThreadLocalRandom.current().nextDouble();
	}
}
