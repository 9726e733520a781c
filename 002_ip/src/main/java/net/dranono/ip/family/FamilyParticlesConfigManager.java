/*
 * Reloading lists every family JSON under the folder, parses each one, and publishes the results
 * as one immutable map that replaces the old one whole. Readers therefore see either the previous
 * set or the new set, never a half-built one. Before the first reload the map is empty.
 */
package net.dranono.ip.family;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import net.dranono.ip.client.InventoryParticlesClient;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * The particle-family configs of the current resource packs, {@code assets/<ns>/inventory_particles/families/**.json},
 * as read, under {@code <ns>:inventory_particles/families/<path>}.
 */
public class FamilyParticlesConfigManager {

	private static final String FOLDER = "inventory_particles/families";
	private static final FamilyParticlesConfigManager INSTANCE = new FamilyParticlesConfigManager();

	@Getter
	private Map<ResourceLocation, JsonElement> configs = Map.of();

	public static FamilyParticlesConfigManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Reads the configs again; a file that can't be read is logged and left out.
	 */
	public void reload() {
		Map<ResourceLocation, JsonElement> loaded = new HashMap<>();
		Map<ResourceLocation, Resource> files = Minecraft.getInstance().getResourceManager().listResources(FOLDER, id -> id.getPath().endsWith(".json"));
		files.forEach((file, resource) -> {
			try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
				String path = file.getPath();
				// The id is the file id without its ".json" suffix, which the filter guarantees is
				// present. For example, "inventory_particles/families/fire.json" becomes
				// "inventory_particles/families/fire".
				loaded.put(file.withPath(path.substring(0, path.length() - ".json".length())), JsonParser.parseReader(reader));
			} catch (IOException | RuntimeException exception) {
				// RuntimeException is caught as well, so a malformed JSON file skips only that
				// file and the reload goes on.
				InventoryParticlesClient.LOGGER.error("Failed to read particle family config \"{}\" of \"{}\":", file, resource.sourcePackId(), exception);
			}
		});
		// The parsed entries go into a local map first and are copied in at the end, so a reload
		// that is still running never changes what getConfigs returns.
		this.configs = Map.copyOf(loaded);
	}
}
