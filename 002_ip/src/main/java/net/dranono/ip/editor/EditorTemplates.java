/*
 * Produces default particle configs and holders for newly created editor entries. The config is a
 * deep copy of a codec-built default instance that then gets its lifetime, size and a single
 * holder for the chosen item, and the holder is filled with fixed defaults.
 */
package net.dranono.ip.editor;

import com.mojang.datafixers.util.Either;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.config.misc.CachedItem;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.config.range.IntegerRange;
import net.dranono.ip.element.color.StandardColorProvider;
import net.dranono.ip.element.mod.spawner.ParticleSpawnAreaId;
import net.dranono.ip.element.predicate.nbt.NbtNodeMatch;
import net.dranono.ip.element.size.DynamicSizesWithInterpolation;
import net.dranono.ip.element.size.StaticSize;
import net.dranono.mossylib.utils.CodecUtils;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Templates for creating brand new particle configs inside the editor: 8x8 static size,
 * 20 ticks lifetime and a single holder bound to the given item
 * ({@code minecraft:diamond_sword} by default, stone if it is missing).
 */
public class EditorTemplates {

	public static ParticleConfig createTemplateConfig() {
		return createTemplateConfig(getTemplateItem());
	}

	public static ParticleConfig createTemplateConfig(Item item) {
		ParticleConfig config = EditorConfigsIndex.deepCopy(CodecUtils.parseNewInstanceHacky(ParticleConfig.CODEC));
		config.setLifeTimeTicks(20);
		config.setSize(DynamicSizesWithInterpolation.fromStatic(new StaticSize(8.0, 8.0)));
		// Set.of is immutable, so it is wrapped in a HashSet to let later editing add or remove
		// holders.
		config.setHolders(new HashSet<>(Set.of(createTemplateHolder(item))));
		return config;
	}

	public static ParticleHolder createTemplateHolder(Item item) {
		// The name carries a random suffix from 0 to 99999, e.g. "CreatedParticle@4217"; the item
		// goes on the left side of the Either.
		return new ParticleHolder(
				"CreatedParticle@" + new Random().nextInt(100_000),
				Either.left(new CachedItem(item)),
				NbtNodeMatch.ANY,
				new HashSet<>(),
				ParticleSpawnAreaId.STANDARD_SPAWN_AREA_ID,
				new IntegerRange(1, 3),
				new IntegerRange(10, 20),
				new StandardColorProvider(),
				0.1
		);
	}

	/**
	 * Looks the id up in the item registry and returns stone when the id is not registered.
	 */
	public static Item getTemplateItem() {
		ResourceLocation templateItemId = InventoryParticles.id("minecraft", "diamond_sword");
		return BuiltInRegistries.ITEM.getOptional(templateItemId).orElse(Items.STONE);
	}

}
