// Stand-in for Minecraft's PreparableReloadListener, cut to its barrier between preparing and applying.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;

public interface PreparableReloadListener {
	@FunctionalInterface
	interface PreparationBarrier {
		<T> CompletableFuture<T> wait(T value);
	}
}
