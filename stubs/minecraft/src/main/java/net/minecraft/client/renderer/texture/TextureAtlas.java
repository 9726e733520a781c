// Stand-in for Minecraft's TextureAtlas: the sprites of one stitch and the atlas image they make.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.Map;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class TextureAtlas extends AbstractTexture {
	private final ResourceLocation location;
	private Map<ResourceLocation, TextureAtlasSprite> texturesByName = Map.of();
	@Nullable
	private TextureAtlasSprite missingSprite;
	@Nullable
	private NativeImage pixels;

	public TextureAtlas(ResourceLocation location) {
		this.location = location;
	}

	public ResourceLocation location() {
		return this.location;
	}

	/**
	 * Only fills an image in memory; Minecraft's upload sends the atlas to the GPU instead.
	 */
	public void upload(SpriteLoader.Preparations preparations) {
		NativeImage image = new NativeImage(preparations.width(), preparations.height(), true);
		for (TextureAtlasSprite sprite : preparations.regions().values()) {
			SpriteContents contents = sprite.contents();
			for (int y = 0; y < contents.height(); y++) {
				for (int x = 0; x < contents.width(); x++) {
					image.setPixel(sprite.getX() + x, sprite.getY() + y, contents.image.getPixel(x, y));
				}
			}
		}
		this.pixels = image;
		this.texturesByName = Map.copyOf(preparations.regions());
		this.missingSprite = preparations.missing();
	}

	/**
	 * An id the atlas lacks gives the missing sprite; before the first upload this throws.
	 */
	public TextureAtlasSprite getSprite(ResourceLocation id) {
		TextureAtlasSprite sprite = this.texturesByName.getOrDefault(id, this.missingSprite);
		if (sprite == null) {
			throw new IllegalStateException("Tried to lookup sprite, but atlas is not initialized");
		}
		return sprite;
	}

	public TextureAtlasSprite missingSprite() {
		return Objects.requireNonNull(this.missingSprite, "Atlas not initialized");
	}

	@Override
	public @Nullable NativeImage getPixels() {
		return this.pixels;
	}

	@Override
	public void close() {
		this.texturesByName = Map.of();
		this.missingSprite = null;
		this.pixels = null;
	}
}
