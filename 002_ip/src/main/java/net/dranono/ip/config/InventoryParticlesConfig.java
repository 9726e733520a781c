/*
 * Holds the mod's two settings sections and reads them lazily. The first getInstance() call reads
 * config.json under the loader's config directory through Gson and caches the result; later calls
 * return that same object. JSON keys are matched in snake case, so mainConfig is read from
 * main_config.
 */
package net.dranono.ip.config;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import lombok.Getter;

import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.ip.config.sub.InventoryParticlesCacheConfig;
import net.dranono.ip.config.sub.InventoryParticlesMainConfig;
import net.dranono.mossylib.loader.MossyLoader;

/**
 * The mod's settings, read once from {@code <config>/inventory-particles/config.json}. A missing
 * file, section or key keeps its default; an unreadable file is logged and gives all defaults.
 */
@Getter
public class InventoryParticlesConfig {

	/**
	 * Snake-case naming maps mainConfig and cacheConfig to the JSON keys main_config and
	 * cache_config.
	 */
	private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
	private static InventoryParticlesConfig INSTANCE;

	/**
	 * Gson builds the object through the no-argument constructor, so these defaults stay when the
	 * file lacks the section.
	 */
	private InventoryParticlesMainConfig mainConfig = new InventoryParticlesMainConfig();
	private InventoryParticlesCacheConfig cacheConfig = new InventoryParticlesCacheConfig();

	public static InventoryParticlesConfig getInstance() {
		if (INSTANCE == null) {
			// The file is read only on this first call. Edits made later are not seen until the
			// instance is built again.
			INSTANCE = load(MossyLoader.getConfigDir().resolve("inventory-particles").resolve("config.json"));
		}
		return INSTANCE;
	}

	private static InventoryParticlesConfig load(Path file) {
		// A missing path, or one that is not a regular file, gives all defaults without logging.
		if (!Files.isRegularFile(file)) {
			return new InventoryParticlesConfig();
		}
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			InventoryParticlesConfig config = GSON.fromJson(reader, InventoryParticlesConfig.class);
			// Gson returns null for an empty file, which is turned into the defaults here.
			return config == null ? new InventoryParticlesConfig() : config;
		} catch (IOException | JsonParseException exception) {
			// Read and parse failures are logged with the path and the exception, and the game
			// goes on with defaults.
			InventoryParticlesClient.LOGGER.error("Failed to read config \"{}\":", file, exception);
			return new InventoryParticlesConfig();
		}
	}
}
