/*
 * Logs diagnostics about particle textures while reporting is active, and the first report after
 * each activation also logs one dump listing every sprite name in the mod's dynamic atlases. The
 * shared static state is the active flag, which gates every report, and the DUMPED flag, which
 * limits the dump. activate clears DUMPED so the next report dumps again, while reset only stops
 * reporting and leaves DUMPED as it is.
 */
package net.dranono.ip.atlas;

import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.ip.config.InventoryParticlesConfig;
import net.dranono.ip.element.texture.AtlasTexture;
import net.dranono.ip.element.texture.ITexture;
import net.dranono.ip.family.atlas.LockableAtlasTexture;
import net.dranono.ip.family.atlas.manager.FamilyParticlesAtlasManager;
import net.dranono.ip.mixin.TextureAtlasAccessor;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class MissingSpritesReporter {

	/**
	 * Set once the dump has run for the current activation; compareAndSet lets only one of several
	 * concurrent reporting threads perform it.
	 */
	private static final AtomicBoolean DUMPED = new AtomicBoolean();
	/**
	 * Volatile so a change made by activate or reset on one thread is seen by reporting threads.
	 */
	private static volatile boolean active;

	public static void reset() {
		active = false;
	}

	public static void activate() {
		DUMPED.set(false);
		active = true;
	}

	public static boolean isMissing(@Nullable TextureAtlasSprite sprite) {
		// A null sprite counts as not missing; a sprite matches only when its contents name equals
		// the missing-texture location.
		return sprite != null && MissingTextureAtlasSprite.getLocation().equals(sprite.contents().name());
	}

	public static boolean isDebug() {
		// Requires both an active reporter and debug mode in the main config, so either one being
		// off yields false.
		return active && InventoryParticlesConfig.getInstance().getMainConfig().isDebugModeEnabled();
	}

	public static void reportMissing(AtlasTexture texture) {
		if (!active) {
			return;
		}
		// The dump runs before the warning, so on the first report it appears in the log ahead of
		// the message that refers to it.
		dumpAtlasesOnce();
		InventoryParticlesClient.LOGGER.warn("Failed to render a particle with texture \"{}\" from atlas \"{}\". See the Inventory Particles dynamic atlases dump.",
				texture.getSpriteNotNull(), texture.getAtlas());
	}

	public static void reportTexture(ITexture texture) {
		if (!active) {
			return;
		}
		dumpAtlasesOnce();
		if (texture instanceof AtlasTexture atlasTexture) {
			InventoryParticlesClient.LOGGER.info("Spawned a particle with texture \"{}\" from atlas \"{}\"",
					atlasTexture.getSpriteNotNull(), atlasTexture.getAtlas());
		} else {
			InventoryParticlesClient.LOGGER.info("Spawned a particle with {} \"{}\"", texture.getClass().getSimpleName(), texture.getId());
		}
	}

	private static void dumpAtlasesOnce() {
		if (DUMPED.compareAndSet(false, true)) {
			dumpAtlases();
		}
	}

	private static void dumpAtlases() {
		StringBuilder builder = new StringBuilder("============= INVENTORY PARTICLES DYNAMIC ATLASES DUMP =============\n");
		appendAtlas(builder, InventoryParticlesAtlasManager.ATLAS_ID, InventoryParticlesAtlasManager.getInstance().getAtlas());
		// Copying the keys into a TreeSet sorts them, giving a stable atlas order in the dump; a
		// key whose manager lookup returns null is skipped.
		for (String key : new TreeSet<>(FamilyParticlesAtlasManager.keys())) {
			FamilyParticlesAtlasManager manager = FamilyParticlesAtlasManager.get(key);
			if (manager == null) {
				continue;
			}
			LockableAtlasTexture atlasTexture = manager.getAtlasTexture();
			// A manager with no atlas texture yet is printed as "<not stitched>" instead of being
			// skipped.
			appendAtlas(builder, manager.getAtlasId(), atlasTexture == null ? null : atlasTexture.getAtlas());
		}
		builder.append("====================================================================");
		InventoryParticlesClient.LOGGER.info("\n{}", builder);
	}

	private static void appendAtlas(StringBuilder builder, ResourceLocation atlasId, @Nullable TextureAtlas atlas) {
		builder.append(atlasId).append(' ');
		if (atlas == null) {
			builder.append("<not stitched>\n");
			return;
		}
		// Each sprite id is quoted before sorting, so a line reads like id ["a:x", "b:y"].
		List<String> sprites = ((TextureAtlasAccessor) atlas).getTexturesByName()
				.keySet()
				.stream()
				.map(id -> "\"" + id + "\"")
				.sorted()
				.toList();
		builder.append('[').append(String.join(", ", sprites)).append("]\n");
	}
}
