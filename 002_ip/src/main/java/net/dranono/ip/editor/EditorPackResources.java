/*
 * Owns a private texture atlas registered with the texture manager, and for its lifetime installs
 * itself as the sprite override and its resource manager as the texture resource override. reload
 * builds a resource manager from the selected packs plus the workspace folder and stitches sprites
 * on the background executor. upload then runs on the client thread, closes the manager that was
 * replaced, and publishes the result. The ready flag gates getSprite between those steps. After
 * close, reload and getSprite do nothing, and close undoes each registration.
 */
package net.dranono.ip.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.atlas.InventoryParticlesAtlasManager;
import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.ip.element.texture.provider.ITextureProvider;
import net.dranono.ip.t2o.Texture2ObjectsManager;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.SpriteLoader;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.CloseableResourceManager;
import net.minecraft.server.packs.resources.MultiPackResourceManager;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side view of the editor pack: a private {@link TextureAtlas} that stitches the sprites
 * of the currently selected resource packs plus the pack's workspace folder.
 * <p>
 * While this object is alive, {@link InventoryParticlesAtlasManager.SpriteOverride} points at this atlas.
 */
public class EditorPackResources implements InventoryParticlesAtlasManager.SpriteOverride {

	/**
	 * Key under which the atlas is registered in the constructor and released in close.
	 */
	public static final ResourceLocation ATLAS_ID = InventoryParticles.id("textures/atlas/editor_particles");

	private final PackEditSession session;
	private final TextureAtlas atlas;

	@Nullable
	private CloseableResourceManager manager;
	/**
	 * False from the start of each reload until a successful upload, so getSprite returns null
	 * while a stitch is pending or after one failed.
	 */
	private boolean ready;
	private boolean closed;

	public EditorPackResources(PackEditSession session) {
		this.session = session;
		this.atlas = new TextureAtlas(ATLAS_ID);
		Minecraft.getInstance().getTextureManager().register(ATLAS_ID, this.atlas);

		// The override is installed before the first stitch, so lookups reach this object early
		// and get null until ready.
		InventoryParticlesAtlasManager.setSPRITE_OVERRIDE(this);
		this.reload();
	}

	/**
	 * Stitches the atlas from all currently selected real packs plus the workspace folder.
	 */
	public void reload() {
		if (this.closed) {
			return;
		}
		this.ready = false;

		// The replaced manager stays open and is handed to the completion callback instead of
		// being closed here.
		CloseableResourceManager previous = this.manager;
		CloseableResourceManager manager = this.createManager();
		this.manager = manager;

		// The new manager is published at once, and the provider cache is cleared both here and
		// again after the upload.
		Texture2ObjectsManager.setRESOURCE_MANAGER_OVERRIDE(manager);
		ITextureProvider.clear();

		// Stitches with mip level 0 on the background executor; whenCompleteAsync with the
		// Minecraft instance as executor runs upload on the client thread.
		SpriteLoader.create(this.atlas)
				.loadAndStitch(manager, InventoryParticlesAtlasManager.FOLDER_ID, 0, Util.backgroundExecutor(), Set.of())
				.whenCompleteAsync((preparations, throwable) -> this.upload(preparations, throwable, previous),
						Minecraft.getInstance());
	}

	private CloseableResourceManager createManager() {
		List<PackResources> packs = new ArrayList<>(Minecraft.getInstance().getResourcePackRepository().openAllSelected());

		// workspace folder on top: its sprites have priority over the real packs
		packs.add(this.createWorkFolderPack());

		return new MultiPackResourceManager(PackType.CLIENT_RESOURCES, packs);
	}

	private PackResources createWorkFolderPack() {
		String packName = this.session.getPackName();
		// With pack name "My Pack" the id is "<mod id>_editor/My Pack".
		String packId = "%s_editor/%s".formatted(InventoryParticles.MOD_ID, packName);
		PackLocationInfo location = new PackLocationInfo(packId, Component.literal(packName), PackSource.BUILT_IN, Optional.empty());

		return new PathPackResources(location, this.session.getWorkFolder());
	}

	private void upload(@Nullable SpriteLoader.Preparations preparations, @Nullable Throwable throwable, @Nullable CloseableResourceManager previous) {
		// the previous manager is only closed once the new stitch has finished
		if (previous != null) {
			previous.close();
		}

		// On failure the atlas keeps its previous contents and ready stays false, so lookups
		// return null until a later reload succeeds.
		if (throwable != null || preparations == null) {
			InventoryParticlesClient.LOGGER.error("Failed to stitch editor atlas of resource pack \"{}\":", this.session.getPackName(), throwable);
			return;
		}
		// A stitch that finishes after close is dropped, though the replaced manager above is
		// still closed.
		if (this.closed) {
			return;
		}

		this.atlas.upload(preparations);
		this.ready = true;

		ITextureProvider.clear();
	}

	@Override
	public @Nullable TextureAtlasSprite getSprite(ResourceLocation atlasId) {
		if (!this.ready || this.closed) {
			return null;
		}

		TextureAtlasSprite sprite = this.atlas.getSprite(atlasId);
		// The missing-texture placeholder is reported as null, so an unknown id reads as absent
		// rather than as a real sprite.
		return MissingTextureAtlasSprite.getLocation().equals(sprite.contents().name()) ? null : sprite;
	}

	public void close() {
		// Repeated calls are no-ops.
		if (this.closed) {
			return;
		}
		this.closed = true;
		this.ready = false;

		InventoryParticlesAtlasManager.setSPRITE_OVERRIDE(null);
		Texture2ObjectsManager.setRESOURCE_MANAGER_OVERRIDE(null);
		Minecraft.getInstance().getTextureManager().release(ATLAS_ID);
		ITextureProvider.clear();

		// Only the current manager is closed here; a reload still in flight closes the manager it
		// replaced when its callback runs.
		if (this.manager != null) {
			this.manager.close();
			this.manager = null;
		}
	}
}
