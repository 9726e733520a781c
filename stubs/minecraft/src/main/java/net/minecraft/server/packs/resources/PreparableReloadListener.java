// Stand-in for Minecraft's PreparableReloadListener: one part of a resource reload, preparing on one executor and
// applying on another once every listener has passed the barrier between the two.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public interface PreparableReloadListener {
	CompletableFuture<Void> reload(SharedState sharedState, Executor backgroundExecutor, PreparationBarrier barrier, Executor gameExecutor);

	@FunctionalInterface
	interface PreparationBarrier {
		<T> CompletableFuture<T> wait(T value);
	}

	/**
	 * What every listener of one reload shares: the resource manager of the packs being loaded.
	 */
	record SharedState(ResourceManager resourceManager) {
	}
}
