// Stand-in for Minecraft's MappedRegistry: a registry that is two maps, kept in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

	void register(ResourceLocation id, T value) {
		if (this.byId.containsKey(id) || this.byValue.containsKey(value)) {
			throw new IllegalStateException("Registered twice: " + id);
		}
		this.byId.put(id, value);
		this.byValue.put(value, id);
	}

	@Override
	public @Nullable ResourceLocation getKey(T value) {
		return this.byValue.get(value);
	}

	@Override
	public @Nullable T getValue(@Nullable ResourceLocation id) {
		return this.byId.get(id);
	}

	@Override
	public Iterator<T> iterator() {
		return this.byId.values().iterator();
	}
}
