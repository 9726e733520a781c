/*
 * Decodes a sprite id and an optional atlas id, looks the sprite up through the mod's atlas
 * manager in initialize, and hands it to the batched drawer in render. initialize has to run
 * before render, because render passes on the looked-up sprite field, which stays null until then.
 */
package net.dranono.ip.element.texture;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import lombok.AccessLevel;
import lombok.Getter;

import net.dranono.ip.atlas.InventoryParticlesAtlasManager;
import net.dranono.ip.renderer.OptimizedDrawer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * A sprite of an atlas; no atlas means the mod's own particle atlas.
 */
@Getter
public class AtlasTexture implements ITexture {

	/**
	 * Used when the "sprite" key is absent, so such a texture decodes to the game's
	 * missing-texture sprite.
	 */
	public static final ResourceLocation NO_SPRITE = MissingTextureAtlasSprite.getLocation();

	/**
	 * The atlas is written only when set, and an absent "atlas" key decodes back to null.
	 */
	public static final Codec<AtlasTexture> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ResourceLocation.CODEC.fieldOf("sprite").orElse(NO_SPRITE).forGetter(AtlasTexture::getSprite),
			ResourceLocation.CODEC.optionalFieldOf("atlas").forGetter(texture -> Optional.ofNullable(texture.getAtlas()))
	).apply(instance, (sprite, atlas) -> new AtlasTexture(sprite, atlas.orElse(null))));

	private ResourceLocation sprite;
	@Nullable
	private ResourceLocation atlas;
	/**
	 * This is runtime state filled by initialize and is not part of the codec, so it has no
	 * getter.
	 */
	@Getter(AccessLevel.NONE)
	@Nullable
	private transient TextureAtlasSprite atlasSprite;

	public AtlasTexture(ResourceLocation sprite, @Nullable ResourceLocation atlas) {
		this.sprite = sprite;
		this.atlas = atlas;
	}

	/**
	 * Looks the sprite up through the mod's atlas manager: with no atlas, or the mod's own, the editor's atlas
	 * first.
	 */
	@Override
	public void initialize() {
		// The sprite is looked up anew on each call, so calling this again after the atlases
		// reload picks up the new sprite.
		this.atlasSprite = InventoryParticlesAtlasManager.getInstance().getSprite(this.sprite, this.atlas);
	}

	/**
	 * Gathered for {@link OptimizedDrawer#endDrawing()}.
	 */
	@Override
	public void render(GuiGraphics context, float x, float y, int width, int height, int color) {
		OptimizedDrawer.drawSprite(context, this.atlasSprite, x, y, width, height, color);
	}
}
