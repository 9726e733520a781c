/*
 * Prepares client state on each resource reload by calling deleteSilence on the family particle
 * cache when the configured invalidate mode calls for it, then clearing the texture, atlas and
 * spawn-area caches before the atlas and config managers reload. The atlas manager alone gets the
 * reload barrier and executors. The particle and family configs reload after it.
 */
package net.dranono.ip.resourcepack.reload;

import java.util.concurrent.Executor;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.atlas.InventoryParticlesAtlasManager;
import net.dranono.ip.config.InventoryParticlesConfig;
import net.dranono.ip.config.sub.InventoryParticlesCacheConfig;
import net.dranono.ip.element.texture.provider.ITextureProvider;
import net.dranono.ip.family.FamilyParticlesConfigManager;
import net.dranono.ip.family.cache.FamilyParticlesAtlasCacheManager;
import net.dranono.ip.family.cache.FamilyParticlesCacheManager;
import net.dranono.ip.family.cache.FamilyParticlesSpawnAreasCacheManager;
import net.dranono.ip.resourcepack.manager.ParticlesConfigsManager;
import net.dranono.mossylib.reload.AbstractResourceReloadListener;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * See {@link PreparableReloadListener}
 *
 * @see InventoryParticlesAtlasManager
 * @see FamilyParticlesCacheManager
 */
public class InventoryParticlesClientReloadListener extends AbstractResourceReloadListener {
    /**
     * Stays true until the first reloadStuff call has made both cache checks, which tells the
     * launch-time reload apart from later ones.
     */
    private boolean first = true;

    @Override
    public String getModId() {
        return InventoryParticles.MOD_ID;
    }

    @Override
    protected void reloadStuff(PreparableReloadListener.PreparationBarrier barrier, ResourceManager manager, Executor prepareExecutor, Executor applyExecutor) {
        // AFTER_GAME_LAUNCH calls deleteSilence only on the first call, and
        // AFTER_RESOURCE_RELOADING calls it on every later call, so any other mode never calls it
        // here.
        if (this.first && InventoryParticlesConfig.getInstance().getCacheConfig().getInvalidateMode() == InventoryParticlesCacheConfig.CacheInvalidateMode.AFTER_GAME_LAUNCH) {
            FamilyParticlesCacheManager.deleteSilence();
        }
        if (!this.first && InventoryParticlesConfig.getInstance().getCacheConfig().getInvalidateMode() == InventoryParticlesCacheConfig.CacheInvalidateMode.AFTER_RESOURCE_RELOADING) {
            FamilyParticlesCacheManager.deleteSilence();
        }
        // This must run after both checks, or the second check would also fire on the first call.
        this.first = false;
        // The three caches are cleared before the managers reload, so no reload reads entries left
        // from the previous resources.
        ITextureProvider.clear();
        FamilyParticlesAtlasCacheManager.clear();
        FamilyParticlesSpawnAreasCacheManager.clear();
        InventoryParticlesAtlasManager.getInstance().reload(barrier, manager, prepareExecutor, applyExecutor);
        ParticlesConfigsManager.getInstance().reload();
        FamilyParticlesConfigManager.getInstance().reload();
        // The combined map is rebuilt only when level is non-null. Otherwise it is skipped.
        if (Minecraft.getInstance().level != null) {
            ParticlesConfigsManager.updateCombinedMap();
        }
    }

}
