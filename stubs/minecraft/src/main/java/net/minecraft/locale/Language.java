// Stand-in for Minecraft's Language: the loaded translations, key to text.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
	private static final Language INSTANCE = new Language();

	private final Map<String, String> translations = new HashMap<>();

	public static Language getInstance() {
		return INSTANCE;
	}

	public String getOrDefault(String key, String fallback) {
		return this.translations.getOrDefault(key, fallback);
	}

	public boolean has(String key) {
		return this.translations.containsKey(key);
	}
}
