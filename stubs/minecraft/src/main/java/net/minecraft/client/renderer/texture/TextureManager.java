// Stand-in for Minecraft's TextureManager: registered textures by id; a texture file of the client's resources is loaded
// on first use.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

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
	 * An id registered by nobody is a PNG of the client's resources, loaded and registered now; null where no pack
	 * has it.
	 */
	public @Nullable AbstractTexture getTexture(ResourceLocation id) {
		AbstractTexture texture = this.textures.get(id);
		Optional<Resource> resource = texture == null ? Minecraft.getInstance().getResourceManager().getResource(id) : Optional.empty();
		if (resource.isEmpty()) {
			return texture;
		}
		try (InputStream stream = resource.get().open()) {
			texture = new DynamicTexture(id::toString, NativeImage.read(stream));
		} catch (IOException exception) {
			return null;
		}
		this.register(id, texture);
		return texture;
	}
}
