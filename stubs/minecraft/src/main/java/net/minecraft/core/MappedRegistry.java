// Stand-in for Minecraft's MappedRegistry: a registry that is two maps, kept in registration order, and its tags.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
	private final Map<TagKey<T>, List<T>> tags = new LinkedHashMap<>();
	private final ResourceKey<? extends Registry<T>> key;

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	void register(ResourceLocation id, T value) {
		// No freeze check, so entries can be added at any time; Minecraft rejects registration
		// once a registry is frozen.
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
	public Optional<T> getOptional(@Nullable ResourceLocation id) {
		return Optional.ofNullable(this.byId.get(id));
	}

	@Override
	public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
		Set<Map.Entry<ResourceKey<T>, T>> entries = new LinkedHashSet<>();
		this.byId.forEach((id, value) -> entries.add(Map.entry(ResourceKey.create(this.key, id), value)));
		return entries;
	}

	@Override
	public Stream<HolderSet.Named<T>> getTags() {
		// Makes new direct holders on each call; Minecraft's tags hold the registry's own
		// reference holders.
		return this.tags.entrySet().stream().map(tag -> new HolderSet.Named<>(tag.getKey(), tag.getValue().stream().map(Holder::direct).toList()));
	}

	/**
	 * Binds a tag to its entries, as the game does with the tags a world sends (the host's part).
	 */
	public void bindTag(TagKey<T> tag, List<T> values) {
		this.tags.put(tag, List.copyOf(values));
	}

	@Override
	public Iterator<T> iterator() {
		return this.byId.values().iterator();
	}
}
