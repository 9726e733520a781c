// Stand-in for Minecraft's MultiPackResourceManager: the resources of a list of packs, later packs over earlier ones.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements CloseableResourceManager {
	private final PackType type;
	private final List<PackResources> packs;

	public MultiPackResourceManager(PackType type, List<PackResources> packs) {
		this.type = type;
		this.packs = List.copyOf(packs);
	}

	@Override
	public Optional<Resource> getResource(ResourceLocation id) {
		List<Resource> stack = this.getResourceStack(id);
		return stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
	}

	@Override
	public List<Resource> getResourceStack(ResourceLocation id) {
		List<Resource> stack = new ArrayList<>();
		for (PackResources pack : this.packs) {
			IoSupplier<InputStream> supplier = pack.getResource(this.type, id);
			if (supplier != null) {
				stack.add(new Resource(pack.packId(), supplier));
			}
		}
		return stack;
	}

	@Override
	public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
		Map<ResourceLocation, Resource> resources = new TreeMap<>();
		this.listResourceStacks(path, filter).forEach((id, stack) -> resources.put(id, stack.get(stack.size() - 1)));
		return resources;
	}

	@Override
	public Map<ResourceLocation, List<Resource>> listResourceStacks(String path, Predicate<ResourceLocation> filter) {
		Map<ResourceLocation, List<Resource>> resources = new TreeMap<>();
		for (PackResources pack : this.packs) {
			for (String namespace : pack.getNamespaces(this.type)) {
				pack.listResources(this.type, namespace, path, (id, supplier) -> {
					// A .mcmeta file is listed here like any other; Minecraft's manager pairs it
					// with its resource as metadata and leaves it out of the listing.
					if (filter.test(id)) {
						resources.computeIfAbsent(id, key -> new ArrayList<>()).add(new Resource(pack.packId(), supplier));
					}
				});
			}
		}
		return resources;
	}

	@Override
	public void close() {
		this.packs.forEach(PackResources::close);
	}
}
