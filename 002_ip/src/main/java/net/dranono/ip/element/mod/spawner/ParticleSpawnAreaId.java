package net.dranono.ip.element.mod.spawner;

import com.mojang.serialization.Codec;

import lombok.Getter;

import net.dranono.ip.InventoryParticles;
import net.minecraft.resources.ResourceLocation;

/**
 * The id of the area around the cursor where a holder's particles are spawned, written as its text.
 */
@Getter
public class ParticleSpawnAreaId {

	public static final ParticleSpawnAreaId STANDARD_SPAWN_AREA_ID = new ParticleSpawnAreaId(InventoryParticles.id("standard"));
	public static final Codec<ParticleSpawnAreaId> CODEC = ResourceLocation.CODEC.xmap(ParticleSpawnAreaId::new, ParticleSpawnAreaId::getId);

	private final ResourceLocation id;

	public ParticleSpawnAreaId(ResourceLocation id) {
		this.id = id;
	}

	public String asString() {
		return this.id.toString();
	}
}
