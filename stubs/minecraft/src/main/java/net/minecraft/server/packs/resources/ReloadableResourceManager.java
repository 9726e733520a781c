// Stand-in for Minecraft's ReloadableResourceManager: the client's resources, swapped for those of the given packs
// on each reload, when its registered listeners run in registration order.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class ReloadableResourceManager implements ResourceManager {
	private final PackType type;
	private final List<PreparableReloadListener> listeners = new ArrayList<>();
	private CloseableResourceManager resources;

	public ReloadableResourceManager(PackType type) {
		this.type = type;
		this.resources = new MultiPackResourceManager(type, List.of());
	}

	public void registerReloadListener(PreparableReloadListener listener) {
		this.listeners.add(listener);
	}

	/**
	 * Each listener prepares on {@code backgroundExecutor}; none applies on {@code gameExecutor} before all of
	 * them have reached the barrier. The future ends when every listener's has.
	 */
	public CompletableFuture<Void> createReload(Executor backgroundExecutor, Executor gameExecutor, List<PackResources> packs) {
		this.resources.close();
		this.resources = new MultiPackResourceManager(this.type, packs);
		PreparableReloadListener.SharedState state = new PreparableReloadListener.SharedState(this.resources);
		CompletableFuture<Void> allPrepared = new CompletableFuture<>();
		Set<PreparableReloadListener> preparing = new HashSet<>(this.listeners);
		if (preparing.isEmpty()) {
			allPrepared.complete(null);
		}
		List<CompletableFuture<Void>> done = new ArrayList<>();
		for (PreparableReloadListener listener : List.copyOf(this.listeners)) {
			PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
				@Override
				public <T> CompletableFuture<T> wait(T value) {
					boolean last;
					synchronized (preparing) {
						last = preparing.remove(listener) && preparing.isEmpty();
					}
					if (last) {
						allPrepared.complete(null);
					}
					return allPrepared.thenApply(ignored -> value);
				}
			};
			done.add(listener.reload(state, backgroundExecutor, barrier, gameExecutor));
		}
		return CompletableFuture.allOf(done.toArray(CompletableFuture[]::new));
	}

	@Override
	public Optional<Resource> getResource(ResourceLocation id) {
		return this.resources.getResource(id);
	}

	@Override
	public List<Resource> getResourceStack(ResourceLocation id) {
		return this.resources.getResourceStack(id);
	}

	@Override
	public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
		return this.resources.listResources(path, filter);
	}
}
