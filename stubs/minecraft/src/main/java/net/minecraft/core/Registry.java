// Stand-in for Minecraft's Registry: values by id, and ids by value.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
	@Nullable
	ResourceLocation getKey(T value);

	@Nullable
	T getValue(@Nullable ResourceLocation id);

	static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		((MappedRegistry<V>) registry).register(id, value);
		return value;
	}
}
