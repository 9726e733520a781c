/*
 * Owns a client texture atlas for particle sprites, created once per client, registered with the
 * texture manager and refilled by reload from the particles folder. Sprite lookups go to an
 * optional override or this atlas when the atlas id is null, the current id or the legacy id.
 * Other ids go to a family manager chosen by path, and last to OtherAtlasManager with this atlas's
 * missing sprite as fallback. A lookup failure carrying the uninitialised-atlas message also posts
 * a chat notice and a log line before being rethrown.
 */
package net.dranono.ip.atlas;

import java.util.Set;
import java.util.concurrent.Executor;

import lombok.Getter;
import lombok.Setter;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.family.atlas.manager.FamilyParticlesAtlasManager;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.client.renderer.texture.SpriteLoader;

import org.jetbrains.annotations.Nullable;

public class InventoryParticlesAtlasManager {
	public static final ResourceLocation ATLAS_ID = InventoryParticles.id("textures/atlas/particles");
	public static final ResourceLocation LEGACY_ATLAS_ID = InventoryParticles.id("textures/atlas/iparticles");
	public static final ResourceLocation FOLDER_ID = InventoryParticles.id("particles");
	/**
	 * Created on the first getInstance call and returned unchanged by every later call.
	 */
	private static InventoryParticlesAtlasManager INSTANCE;
	/**
	 * Static, so one override serves every instance; a non-null result from it wins over this
	 * atlas, but only for the null, current and legacy atlas ids.
	 */
	@Setter
	@Nullable
	private static SpriteOverride SPRITE_OVERRIDE;

	@Getter
	private final TextureAtlas atlas;

	/**
	 * Registers the new atlas under ATLAS_ID through Minecraft.getInstance().getTextureManager(), so a
	 * manager can only be built once that client instance exists.
	 */
	public InventoryParticlesAtlasManager() {
		this.atlas = new TextureAtlas(ATLAS_ID);
		Minecraft.getInstance().getTextureManager().register(ATLAS_ID, this.atlas);
	}

	public static InventoryParticlesAtlasManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new InventoryParticlesAtlasManager();
			return INSTANCE;
		}
		return INSTANCE;
	}

	/**
	 * Sprites are gathered from FOLDER_ID on prepareExecutor, the chain then waits at the
	 * synchronizer barrier, and only after that is the result applied to the atlas on
	 * applyExecutor. A failure of any step is logged.
	 */
	public void reload(PreparableReloadListener.PreparationBarrier synchronizer, ResourceManager resourceManager, Executor prepareExecutor, Executor applyExecutor) {
		// Mip level 0 and an empty set of extra metadata sections are passed to the loader; the
		// resulting future is not returned, so callers cannot wait on this chain.
		SpriteLoader.create(this.atlas)
				.loadAndStitch(resourceManager, FOLDER_ID, 0, prepareExecutor, Set.of())
				.thenCompose(synchronizer::wait)
				.thenAcceptAsync(this.atlas::upload, applyExecutor)
				.exceptionally(exception -> {
					InventoryParticles.LOGGER.error("Failed to load the particles atlas:", exception);
					// Returning null completes the chain normally, so the failure only reaches the
					// log.
					return null;
				});
	}

	public void close() {
		this.atlas.close();
	}

	/**
	 * A null sprite id yields the missing sprite whatever atlas id is given; for example an atlas
	 * id ending in textures/atlas/iparticles is served exactly like the current atlas id.
	 */
	public TextureAtlasSprite getSprite(@Nullable ResourceLocation spriteId, @Nullable ResourceLocation atlasId) {
		try {
			if (spriteId == null) {
				return this.getMissingSprite();
			}

			if (atlasId == null || ATLAS_ID.equals(atlasId) || LEGACY_ATLAS_ID.equals(atlasId)) {
				TextureAtlasSprite customSprite = SPRITE_OVERRIDE == null ? null : SPRITE_OVERRIDE.getSprite(spriteId);
				return customSprite == null ? this.atlas.getSprite(spriteId) : customSprite;
			}

			// Only the path is used as the key, so ids that differ only in namespace reach the
			// same family manager.
			FamilyParticlesAtlasManager familyManager = FamilyParticlesAtlasManager.get(atlasId.getPath());

			if (familyManager != null) {
				return familyManager.getSprite(spriteId);
			}

			return OtherAtlasManager.getSprite(spriteId, atlasId, this.getMissingSprite());

		} catch (Exception exception) {
			// Matched on the exact message text; any other exception passes through without the
			// chat notice.
			if ("Tried to lookup sprite, but atlas is not initialized".equals(exception.getMessage())) {
				MutableComponent text = Component.literal("[Inventory Particles] Hey, wait! This error is special, and I don’t know when or why it happens. If you see this message, please report this bug with the !!full game logs!! — they’re important. Thanks!\n")
						.append("\n Another mod might be breaking Inventory Particles. \n\n To find it, try disabling half of your active mods at a time until the problem goes away, that will help you find that mod quickly. \nThat would be a huge help <3");

				ChatComponent chatHud = Minecraft.getInstance().gui.getChat();
				chatHud.addMessage(text);
				InventoryParticles.LOGGER.error("TRIED TO GET SPRITE FROM ATLAS, BUT IT'S NOT INITIALIZED YET: " + (spriteId == null ? "null" : spriteId.toString()) + " " + (atlasId == null ? "null" : atlasId.toString()));
			}
			// Rethrown in both branches, so callers still see the failure after the notice.
			throw exception;
		}

	}

	public TextureAtlasSprite getMissingSprite() {
		return this.atlas.missingSprite();
	}

	/**
	 * Returning null for an id makes getSprite fall back to this atlas.
	 */
	public interface SpriteOverride {
		@Nullable
		TextureAtlasSprite getSprite(ResourceLocation id);
	}
}
