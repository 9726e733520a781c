package net.dranono.ip.family.cache;

import com.google.gson.JsonElement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * The spawn areas of items' family particles loaded from the generated cache, by item id, as read.
 */
public class FamilyParticlesSpawnAreasCacheManager {

	public static final Map<ResourceLocation, JsonElement> LOADED = new ConcurrentHashMap<>();

	public static void clear() {
		LOADED.clear();
	}
}
