/*
 * Stand-in for Minecraft 1.20.1's Registry (SRG names): a map from id to value, in the order the
 * values were registered.
 */
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {

    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    /** keySet: every registered id. */
    public Set<ResourceLocation> m_6566_() {
        return entries.keySet();
    }

    /** get: the value under the id, or null. */
    public T m_7745_(ResourceLocation id) {
        return entries.get(id);
    }

    public T register(ResourceLocation id, T value) {
        entries.put(id, value);
        return value;
    }
}
