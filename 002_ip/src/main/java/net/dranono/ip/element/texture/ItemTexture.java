package net.dranono.ip.element.texture;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.dranono.ip.config.misc.CachedItem;
import net.dranono.ip.utils.ItemStackUtils;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fStack;

/**
 * An item drawn as the texture. Its "item" key is required, as it tells an item texture from an atlas texture, so
 * this codec alone has no default ({@code {}} reads as an atlas texture).
 */
public class ItemTexture implements ITexture {

	public static final Codec<ItemTexture> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			CachedItem.CODEC.fieldOf("item").forGetter(texture -> texture.item)
	).apply(instance, ItemTexture::new));

	private CachedItem item;
	@Nullable
	private transient ItemStack stack;

	public ItemTexture(CachedItem item) {
		this.item = item;
	}

	public ResourceLocation getId() {
		return this.item.getId();
	}

	@Override
	public void initialize() {
		this.stack = ItemStackUtils.create(this.item.getItem());
	}

	/**
	 * The item scaled to the size, in its own colours: an item takes no tint.
	 */
	@Override
	public void render(GuiGraphics context, float x, float y, int width, int height, int color) {
		Matrix3x2fStack pose = context.pose();
		pose.pushMatrix();
		pose.translate(x, y).scale(width / 16.0F, height / 16.0F);
		context.renderItem(this.stack, 0, 0);
		pose.popMatrix();
	}
}
