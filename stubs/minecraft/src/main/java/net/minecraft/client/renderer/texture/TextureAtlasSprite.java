// Stand-in for Minecraft's TextureAtlasSprite: where one sprite sits in its atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/**
 * Keeps only the pixel position; Minecraft's sprite also holds its UV bounds.
 */
public class TextureAtlasSprite {
	private final ResourceLocation atlasLocation;
	private final SpriteContents contents;
	private final int x;
	private final int y;

	protected TextureAtlasSprite(ResourceLocation atlasLocation, SpriteContents contents, int x, int y) {
		this.atlasLocation = atlasLocation;
		this.contents = contents;
		this.x = x;
		this.y = y;
	}

	public ResourceLocation atlasLocation() {
		return this.atlasLocation;
	}

	public SpriteContents contents() {
		return this.contents;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	@Override
	public String toString() {
		return "TextureAtlasSprite{contents='" + this.contents.name() + "', x=" + this.x + ", y=" + this.y + "}";
	}
}
