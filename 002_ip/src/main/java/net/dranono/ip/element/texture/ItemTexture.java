package net.dranono.ip.element.texture;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.dranono.ip.config.misc.CachedItem;
import net.minecraft.resources.ResourceLocation;

/**
 * An item drawn as the texture. Its "item" key is required, as it tells an item texture from an atlas texture, so
 * this codec alone has no default ({@code {}} reads as an atlas texture).
 */
public class ItemTexture implements ITexture {

	public static final Codec<ItemTexture> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			CachedItem.CODEC.fieldOf("item").forGetter(texture -> texture.item)
	).apply(instance, ItemTexture::new));

	private CachedItem item;

	public ItemTexture(CachedItem item) {
		this.item = item;
	}

	public ResourceLocation getId() {
		return this.item.getId();
	}
}
