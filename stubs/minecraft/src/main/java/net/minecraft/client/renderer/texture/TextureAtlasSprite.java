// Stand-in for Minecraft's TextureAtlasSprite: where one sprite sits in its atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
	private final ResourceLocation atlasLocation;
	private final SpriteContents contents;
	private final int x;
	private final int y;
	private final float u0;
	private final float u1;
	private final float v0;
	private final float v1;

	protected TextureAtlasSprite(ResourceLocation atlasLocation, SpriteContents contents, int atlasWidth, int atlasHeight, int x, int y) {
		this.atlasLocation = atlasLocation;
		this.contents = contents;
		this.x = x;
		this.y = y;
		this.u0 = (float) x / atlasWidth;
		this.u1 = (float) (x + contents.width()) / atlasWidth;
		this.v0 = (float) y / atlasHeight;
		this.v1 = (float) (y + contents.height()) / atlasHeight;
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

	public float getU0() {
		return this.u0;
	}

	public float getU1() {
		return this.u1;
	}

	public float getV0() {
		return this.v0;
	}

	public float getV1() {
		return this.v1;
	}

	@Override
	public String toString() {
		return "TextureAtlasSprite{contents='" + this.contents.name() + "', x=" + this.x + ", y=" + this.y + "}";
	}
}
