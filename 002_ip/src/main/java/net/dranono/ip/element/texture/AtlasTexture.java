package net.dranono.ip.element.texture;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import lombok.Getter;

import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * A sprite of an atlas; no atlas means the mod's own particle atlas.
 */
@Getter
public class AtlasTexture implements ITexture {

	public static final ResourceLocation NO_SPRITE = MissingTextureAtlasSprite.getLocation();

	public static final Codec<AtlasTexture> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ResourceLocation.CODEC.fieldOf("sprite").orElse(NO_SPRITE).forGetter(AtlasTexture::getSprite),
			ResourceLocation.CODEC.optionalFieldOf("atlas").forGetter(texture -> Optional.ofNullable(texture.getAtlas()))
	).apply(instance, (sprite, atlas) -> new AtlasTexture(sprite, atlas.orElse(null))));

	private ResourceLocation sprite;
	@Nullable
	private ResourceLocation atlas;

	public AtlasTexture(ResourceLocation sprite, @Nullable ResourceLocation atlas) {
		this.sprite = sprite;
		this.atlas = atlas;
	}
}
