// Stand-in for Minecraft's DefaultedMappedRegistry: a mapped registry with a default entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
	/**
	 * This stub lacks getDefaultKey, which Minecraft's has; the default id stays private.
	 */
	private final ResourceLocation defaultKey;

	public DefaultedMappedRegistry(ResourceLocation defaultKey, ResourceKey<? extends Registry<T>> key) {
		super(key);
		this.defaultKey = defaultKey;
	}

	@Override
	public ResourceLocation getKey(T value) {
		ResourceLocation key = super.getKey(value);
		return key == null ? this.defaultKey : key;
	}

	@Override
	public T getValue(ResourceLocation id) {
		T value = super.getValue(id);
		return value == null ? super.getValue(this.defaultKey) : value;
	}
}
