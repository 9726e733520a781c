package net.dranono.ip.config.particle;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BiFunction;

import lombok.Getter;

import net.dranono.ip.config.misc.CachedItem;
import net.dranono.ip.config.range.IntegerRange;
import net.dranono.ip.element.color.IColorProvider;
import net.dranono.ip.element.color.StandardColorProvider;
import net.dranono.ip.element.mod.InventoryParticle;
import net.dranono.ip.element.mod.spawner.ParticleSpawner;
import net.dranono.ip.element.mod.spawner.ParticleSpawnAreaId;
import net.dranono.ip.element.mod.spawner.context.ParticleSpawnContext;
import net.dranono.ip.element.predicate.nbt.NbtNode;
import net.dranono.ip.element.predicate.nbt.NbtNodeMatch;
import net.minecraft.resources.ResourceLocation;

/**
 * Binds a config's particles to an item or an item tag, with where, how many, how often and in which colour they
 * are spawned. Holders are equal only to themselves: the editor tells the parent's copies from own holders by
 * identity.
 */
@Getter
public class ParticleHolder {

	public static final String GENERATED_NAME_PREFIX = "UnknownParticle@";

	public static final Codec<ParticleHolder> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.fieldOf("name").orElseGet(() -> GENERATED_NAME_PREFIX + ThreadLocalRandom.current().nextInt(100_000)).forGetter(ParticleHolder::getName),
			Codec.mapEither(CachedItem.CODEC.fieldOf("item"), ResourceLocation.CODEC.fieldOf("tag")).orElseGet(() -> Either.left(new CachedItem())).forGetter(ParticleHolder::getItemOrTag),
			NbtNodeMatch.CODEC.fieldOf("nbt_match").orElse(NbtNodeMatch.ANY).forGetter(ParticleHolder::getNbtMatch),
			NbtNode.CODEC.listOf().fieldOf("nbt").orElse(List.of()).forGetter(holder -> List.copyOf(holder.getNbt())),
			ParticleSpawnAreaId.CODEC.fieldOf("spawn_area").orElse(ParticleSpawnAreaId.STANDARD_SPAWN_AREA_ID).forGetter(ParticleHolder::getSpawnArea),
			IntegerRange.CODEC.fieldOf("count").orElseGet(() -> new IntegerRange(1, 3)).forGetter(ParticleHolder::getCount),
			IntegerRange.CODEC.fieldOf("interval").orElseGet(() -> new IntegerRange(10, 20)).forGetter(ParticleHolder::getInterval),
			IColorProvider.CODEC.fieldOf("color").orElseGet(StandardColorProvider::new).forGetter(ParticleHolder::getColor),
			Codec.DOUBLE.fieldOf("cursor_impulse").orElse(0.1).forGetter(ParticleHolder::getCursorImpulse)
	).apply(instance, ParticleHolder::new));

	/**
	 * A name for the editor's lists; without one a holder gets a generated name, which is never written.
	 */
	private String name;
	private Either<CachedItem, ResourceLocation> itemOrTag;
	private NbtNodeMatch nbtMatch;
	/**
	 * Data nodes the stack must hold, as {@link #nbtMatch} says; none puts no condition.
	 */
	private Set<NbtNode> nbt;
	private ParticleSpawnAreaId spawnArea;
	/**
	 * How many particles one spawn makes.
	 */
	private IntegerRange count;
	/**
	 * Ticks between two spawns.
	 */
	private IntegerRange interval;
	private IColorProvider color;
	/**
	 * The share of the cursor's motion a particle is given when it is spawned.
	 */
	private double cursorImpulse;

	public ParticleHolder(String name, Either<CachedItem, ResourceLocation> itemOrTag, NbtNodeMatch nbtMatch, Collection<NbtNode> nbt, ParticleSpawnAreaId spawnArea, IntegerRange count, IntegerRange interval, IColorProvider color, double cursorImpulse) {
		this.name = name;
		this.itemOrTag = itemOrTag;
		this.nbtMatch = nbtMatch;
		this.nbt = new HashSet<>(nbt);
		this.spawnArea = spawnArea;
		this.count = count;
		this.interval = interval;
		this.color = color;
		this.cursorImpulse = cursorImpulse;
	}

	/**
	 * An independent copy, through the codec.
	 */
	public ParticleHolder copy() {
		return CODEC.encodeStart(JsonOps.INSTANCE, this).flatMap(json -> CODEC.parse(JsonOps.INSTANCE, json)).getOrThrow();
	}

	/**
	 * A spawner of this holder's particles, each made by {@code particleFactory} (a config's createParticle).
	 */
	public ParticleSpawner createSpawner(BiFunction<ParticleHolder, ParticleSpawnContext, InventoryParticle> particleFactory) {
		return new ParticleSpawner(this, particleFactory);
	}
}
