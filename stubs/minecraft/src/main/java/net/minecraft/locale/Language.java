// Stand-in for Minecraft's Language: the loaded translations, key to text, read from every pack's
// lang/en_us.json on each resource reload.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class Language {
	private static final Logger LOGGER = Logger.getLogger("Language");
	private static final Language INSTANCE = new Language();

	private final Map<String, String> translations = new HashMap<>();

	public static Language getInstance() {
		return INSTANCE;
	}

	public String getOrDefault(String key, String fallback) {
		return this.translations.getOrDefault(key, fallback);
	}

	/**
	 * Replaces the translations with those of {@code <namespace>:lang/en_us.json} in every pack, later packs
	 * winning; a file that can't be read is logged and skipped.
	 */
	public void loadFrom(ResourceManager manager) {
		Map<String, String> loaded = new HashMap<>();
		for (ResourceLocation id : manager.listResources("lang", id -> id.getPath().equals("lang/en_us.json")).keySet()) {
			for (Resource resource : manager.getResourceStack(id)) {
				try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
					for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
						loaded.put(entry.getKey(), entry.getValue().getAsString());
					}
				} catch (IOException | RuntimeException exception) {
					LOGGER.warning("Skipped " + id + " of " + resource.sourcePackId() + ": " + exception);
				}
			}
		}
		this.translations.clear();
		this.translations.putAll(loaded);
	}
}
