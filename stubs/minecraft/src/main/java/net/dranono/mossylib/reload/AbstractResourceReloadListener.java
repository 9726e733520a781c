// Stand-in for mossylib's AbstractResourceReloadListener: a mod's client reload listener whose work is one call of
// reloadStuff, at the start of the reload, on the thread that starts it; the mod's own steps chain on the barrier
// themselves.
package net.dranono.mossylib.reload;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;

public abstract class AbstractResourceReloadListener implements PreparableReloadListener {
	public abstract String getModId();

	protected abstract void reloadStuff(PreparableReloadListener.PreparationBarrier barrier, ResourceManager manager, Executor prepareExecutor, Executor applyExecutor);

	@Override
	public CompletableFuture<Void> reload(SharedState sharedState, Executor backgroundExecutor, PreparationBarrier barrier, Executor gameExecutor) {
		this.reloadStuff(barrier, sharedState.resourceManager(), backgroundExecutor, gameExecutor);
		return barrier.wait(null);
	}
}
