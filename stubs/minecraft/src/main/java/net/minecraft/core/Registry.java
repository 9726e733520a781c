// Stand-in for Minecraft's Registry: values by id, ids by value, and the tags bound to its entries.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
	@Nullable
	ResourceLocation getKey(T value);

	@Nullable
	T getValue(@Nullable ResourceLocation id);

	/**
	 * Empty for an unknown id, in a registry with a default entry too.
	 */
	Optional<T> getOptional(@Nullable ResourceLocation id);

	Set<Map.Entry<ResourceKey<T>, T>> entrySet();

	Stream<HolderSet.Named<T>> getTags();

	static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		((MappedRegistry<V>) registry).register(id, value);
		return value;
	}
}
