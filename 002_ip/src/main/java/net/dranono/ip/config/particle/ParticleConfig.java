package net.dranono.ip.config.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import net.dranono.ip.element.mod.InventoryParticle;
import net.dranono.ip.element.mod.spawner.context.ParticleSpawnContext;
import net.dranono.ip.element.size.DynamicSizesWithInterpolation;
import net.dranono.ip.element.size.StaticSize;
import net.dranono.ip.element.texture.ITexture;
import net.dranono.mossylib.utils.CodecUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Nullable;

/**
 * One particle config file: what its particles look like and how they move (the visual keys), and the holders
 * that bind them to items. A config with {@code copy_visual_from} takes every visual key it does not hold from the
 * config it names.
 */
@Getter
public class ParticleConfig {

	/**
	 * The JSON keys that {@code copy_visual_from} copies.
	 */
	public static final Set<String> VISUAL_KEYS = Set.of("life_time", "animation_type", "animation_speed", "size", "textures", "physics");

	public static final Codec<ParticleConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ResourceLocation.CODEC.optionalFieldOf("copy_visual_from").forGetter(config -> Optional.ofNullable(config.getCopyVisualFrom())),
			ParticleHolder.CODEC.listOf().fieldOf("holders").orElse(List.of()).forGetter(config -> List.copyOf(config.getHolders())),
			Codec.INT.fieldOf("life_time").orElse(20).forGetter(ParticleConfig::getLifeTimeTicks),
			AnimationType.CODEC.fieldOf("animation_type").orElse(AnimationType.LOOP).forGetter(ParticleConfig::getAnimationType),
			Codec.DOUBLE.fieldOf("animation_speed").orElse(1.0).forGetter(ParticleConfig::getAnimationSpeed),
			DynamicSizesWithInterpolation.CODEC.fieldOf("size").orElseGet(() -> DynamicSizesWithInterpolation.fromStatic(new StaticSize(8.0, 8.0))).forGetter(ParticleConfig::getSize),
			ITexture.CODEC.listOf().fieldOf("textures").orElse(List.of()).forGetter(ParticleConfig::getTextures),
			ParticlePhysics.CODEC.fieldOf("physics").orElseGet(() -> CodecUtils.parseNewInstanceHacky(ParticlePhysics.CODEC)).forGetter(ParticleConfig::getPhysics)
	).apply(instance, ParticleConfig::new));

	@Setter
	@Nullable
	private ResourceLocation copyVisualFrom;
	@Setter
	private int lifeTimeTicks;
	private AnimationType animationType;
	/**
	 * Textures a tick, for {@link AnimationType#LOOP}.
	 */
	private double animationSpeed;
	@Setter
	private DynamicSizesWithInterpolation size;
	private List<ITexture> textures;
	@Setter
	private Set<ParticleHolder> holders;
	private ParticlePhysics physics;

	private ParticleConfig(Optional<ResourceLocation> copyVisualFrom, List<ParticleHolder> holders, int lifeTimeTicks, AnimationType animationType, double animationSpeed, DynamicSizesWithInterpolation size, List<ITexture> textures, ParticlePhysics physics) {
		this.copyVisualFrom = copyVisualFrom.orElse(null);
		this.lifeTimeTicks = lifeTimeTicks;
		this.animationType = animationType;
		this.animationSpeed = animationSpeed;
		this.size = size;
		this.textures = new ArrayList<>(textures);
		this.holders = new HashSet<>(holders);
		this.physics = physics;
	}

	/**
	 * Takes from {@code source} every visual key not in {@code keptKeys}; holders are never taken.
	 */
	public void copyVisualFrom(ParticleConfig source, Set<String> keptKeys) {
		if (!keptKeys.contains("life_time")) {
			this.lifeTimeTicks = source.lifeTimeTicks;
		}
		if (!keptKeys.contains("animation_type")) {
			this.animationType = source.animationType;
		}
		if (!keptKeys.contains("animation_speed")) {
			this.animationSpeed = source.animationSpeed;
		}
		if (!keptKeys.contains("size")) {
			this.size = source.size;
		}
		if (!keptKeys.contains("textures")) {
			this.textures = source.textures;
		}
		if (!keptKeys.contains("physics")) {
			this.physics = source.physics;
		}
	}

	/**
	 * A particle of this config, spawned by {@code holder} in {@code context}.
	 */
	public InventoryParticle createParticle(ParticleHolder holder, ParticleSpawnContext context) {
		return new InventoryParticle(this, holder, context);
	}

	/**
	 * Which texture of the list a particle shows as it lives.
	 */
	public enum AnimationType implements StringRepresentable {
		/**
		 * One after another at the animation speed, starting over at the end.
		 */
		LOOP,
		/**
		 * Once through the list over the particle's life.
		 */
		LIFE_TIME,
		/**
		 * One picked at random for the whole life.
		 */
		RANDOM;

		public static final Codec<AnimationType> CODEC = StringRepresentable.fromEnum(AnimationType::values);

		@Override
		public String getSerializedName() {
			return this.name().toLowerCase(Locale.ROOT);
		}
	}
}
