package net.dranono.ip.resourcepack.manager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.particle.ParticleHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.Item;

/**
 * The particle configs of the current resource packs: every {@code assets/<ns>/inventory_particles/particles/**.json},
 * registered as {@code <ns>:inventory_particles/particles/<path>}.
 */
public class ParticlesConfigsManager {

	private static final String FOLDER_PATH = "inventory_particles/particles";

	/**
	 * Each id's configs, one per pack holding the file, the pack on top first; each already merged with the
	 * config its {@code copy_visual_from} names.
	 */
	public static final Map<ResourceLocation, List<ParticleConfig>> REGISTERED_CONFIGS = new LinkedHashMap<>();
	/**
	 * The configs bound to each item, directly or through a tag: the top config of each id.
	 */
	public static final Map<Item, List<ParticleConfig>> COMBINED_CONFIGS = new IdentityHashMap<>();

	private static ParticlesConfigsManager INSTANCE;
	/**
	 * Changes with every reload.
	 */
	@Getter
	private static int version;

	/**
	 * The pack each id's top config comes from.
	 */
	@Getter
	private final Map<ResourceLocation, String> sourcePacks = new HashMap<>();

	public static ParticlesConfigsManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new ParticlesConfigsManager();
		}
		return INSTANCE;
	}

	public String getFolderPath() {
		return FOLDER_PATH;
	}

	/**
	 * The id of the config a {@code copy_visual_from} reference {@code ns:path} names.
	 */
	public static ResourceLocation getParticleConfigId(ResourceLocation reference) {
		return reference.withPath(FOLDER_PATH + "/" + reference.getPath());
	}

	/**
	 * Reads the configs anew from the game's resources. A file that can't be read is logged and left out.
	 */
	public void reload() {
		Map<ResourceLocation, List<ParticleConfig>> configs = new LinkedHashMap<>();
		Map<ParticleConfig, Set<String>> keys = new IdentityHashMap<>();
		this.sourcePacks.clear();
		Minecraft.getInstance().getResourceManager().listResourceStacks(FOLDER_PATH, file -> file.getPath().endsWith(".json")).forEach((file, stack) -> {
			ResourceLocation id = file.withPath(file.getPath().substring(0, file.getPath().length() - ".json".length()));
			for (int index = stack.size() - 1; index >= 0; index--) {
				Resource resource = stack.get(index);
				try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
					JsonElement json = JsonParser.parseReader(reader);
					ParticleConfig config = ParticleConfig.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow();
					keys.put(config, json instanceof JsonObject object ? object.keySet() : Set.of());
					configs.computeIfAbsent(id, key -> new ArrayList<>()).add(config);
					this.sourcePacks.putIfAbsent(id, resource.sourcePackId());
				} catch (Exception exception) {
					InventoryParticles.LOGGER.error("Failed to load particle config \"{}\" from \"{}\":", file, resource.sourcePackId(), exception);
				}
			}
		});
		configs.values().forEach(list -> list.forEach(config -> resolveCopyVisualFrom(config, configs, keys, new HashSet<>())));
		REGISTERED_CONFIGS.clear();
		REGISTERED_CONFIGS.putAll(configs);
		version++;
	}

	/**
	 * Merges the config's parent into it once the parent is merged itself; a missing parent or a loop leaves the
	 * config as it is.
	 */
	private static void resolveCopyVisualFrom(ParticleConfig config, Map<ResourceLocation, List<ParticleConfig>> configs, Map<ParticleConfig, Set<String>> keys, Set<ParticleConfig> visiting) {
		Set<String> ownKeys = keys.remove(config);
		if (ownKeys == null || config.getCopyVisualFrom() == null || !visiting.add(config)) {
			return;
		}
		List<ParticleConfig> parents = configs.get(getParticleConfigId(config.getCopyVisualFrom()));
		ParticleConfig parent = parents == null ? null : parents.get(0);
		if (parent == null || visiting.contains(parent)) {
			InventoryParticles.LOGGER.warn("Particle config copies the visual keys of \"{}\", which is missing or copies back", config.getCopyVisualFrom());
			return;
		}
		resolveCopyVisualFrom(parent, configs, keys, visiting);
		config.copyVisualFrom(parent, ownKeys);
	}

	/**
	 * Rebuilds {@link #COMBINED_CONFIGS} from the holders of the registered configs and the item tags now bound.
	 */
	public static void updateCombinedMap() {
		COMBINED_CONFIGS.clear();
		for (List<ParticleConfig> configs : REGISTERED_CONFIGS.values()) {
			ParticleConfig config = configs.get(0);
			for (ParticleHolder holder : config.getHolders()) {
				holder.getItemOrTag()
						.ifLeft(item -> bind(item.getItem(), config))
						.ifRight(tag -> BuiltInRegistries.ITEM.getTags()
								.filter(named -> named.key().location().equals(tag))
								.forEach(named -> named.forEach(item -> bind(item.value(), config))));
			}
		}
	}

	private static void bind(Item item, ParticleConfig config) {
		List<ParticleConfig> configs = COMBINED_CONFIGS.computeIfAbsent(item, key -> new ArrayList<>());
		if (!configs.contains(config)) {
			configs.add(config);
		}
	}
}
