// Stand-in for Minecraft's ResourceManager: finds resources across packs, the last pack winning.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
	Optional<Resource> getResource(ResourceLocation id);

	/**
	 * Every pack's copy of the resource, lowest priority first.
	 */
	List<Resource> getResourceStack(ResourceLocation id);

	/**
	 * The resources under {@code path} in every namespace whose id passes {@code filter}.
	 */
	Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

	/**
	 * As {@link #listResources}, with every pack's copy, lowest priority first.
	 */
	Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter);
}
