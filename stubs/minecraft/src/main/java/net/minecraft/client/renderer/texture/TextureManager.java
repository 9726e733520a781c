// Stand-in for Minecraft's TextureManager: registered textures by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class TextureManager {
	private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

	/**
	 * A texture registered again under the same id closes the one it replaces.
	 */
	public void register(ResourceLocation id, AbstractTexture texture) {
		AbstractTexture previous = this.textures.put(id, texture);
		if (previous != null && previous != texture) {
			previous.close();
		}
	}

	/**
	 * Closes and forgets the texture registered under the id.
	 */
	public void release(ResourceLocation id) {
		AbstractTexture texture = this.textures.remove(id);
		if (texture != null) {
			texture.close();
		}
	}

	/**
	 * Null where nothing is registered under the id (the stand-in loads no texture files on its own).
	 */
	public @Nullable AbstractTexture getTexture(ResourceLocation id) {
		return this.textures.get(id);
	}
}
