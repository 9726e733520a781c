package net.dranono.ip.element.mod.spawner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiFunction;

import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.config.range.IntegerRange;
import net.dranono.ip.element.mod.InventoryCursor;
import net.dranono.ip.element.mod.InventoryParticle;
import net.dranono.ip.element.mod.spawner.context.ParticleSpawnContext;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Spawns one holder's particles for the stacks it takes: as many as its count says, each time its interval runs
 * out.
 */
public class ParticleSpawner {

	private static final RandomSource RANDOM = RandomSource.create();

	private final ParticleHolder holder;
	private final BiFunction<ParticleHolder, ParticleSpawnContext, InventoryParticle> particleFactory;
	private int ticksUntilSpawn;
	/**
	 * Whether the interval ran out on the last tick.
	 */
	private boolean due;

	public ParticleSpawner(ParticleHolder holder, BiFunction<ParticleHolder, ParticleSpawnContext, InventoryParticle> particleFactory) {
		this.holder = holder;
		this.particleFactory = particleFactory;
	}

	/**
	 * The holder's count of particles for the context; none for a stack the holder doesn't take.
	 */
	public Collection<InventoryParticle> spawn(ParticleSpawnContext context) {
		List<InventoryParticle> particles = new ArrayList<>();
		int count = this.matches(context.getStack()) ? pick(this.holder.getCount()) : 0;
		for (int i = 0; i < count; i++) {
			particles.add(this.particleFactory.apply(this.holder, context));
		}
		return particles;
	}

	public Collection<InventoryParticle> spawnOne(ParticleSpawnContext context) {
		return this.matches(context.getStack()) ? List.of(this.particleFactory.apply(this.holder, context)) : List.of();
	}

	/**
	 * Counts the interval down by a tick; when it runs out, spawns for the context and starts the next interval.
	 * The first tick spawns.
	 */
	public Collection<InventoryParticle> tickAndSpawn(ParticleSpawnContext context) {
		this.due = --this.ticksUntilSpawn <= 0;
		if (!this.due) {
			return List.of();
		}
		this.ticksUntilSpawn = pick(this.holder.getInterval());
		return this.spawn(context);
	}

	/**
	 * On a tick the interval ran out, spawns for the stack the cursor holds, at the cursor and with its impulse.
	 */
	public Collection<InventoryParticle> spawnFromCursor(InventoryCursor cursor) {
		if (!this.due) {
			return List.of();
		}
		ParticleSpawnContext context = ParticleSpawnContext.cursor(cursor);
		context.setStack(cursor.getStack());
		return this.spawn(context);
	}

	/**
	 * A stack of the holder's item, or of an item bound to the holder's tag.
	 */
	private boolean matches(ItemStack stack) {
		return !stack.isEmpty() && this.holder.getItemOrTag().map(item -> stack.getItem() == item.getItem(), tag -> stack.is(TagKey.create(Registries.ITEM, tag)));
	}

	private static int pick(IntegerRange range) {
		return RANDOM.nextIntBetweenInclusive(range.getMin(), range.getMax());
	}
}
