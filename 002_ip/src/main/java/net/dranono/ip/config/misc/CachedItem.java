/*
 * Holds an item id together with a lazily resolved registry Item. The codec stores only the id, so
 * a decoded instance resolves its Item on the first getItem call and caches it.
 */
package net.dranono.ip.config.misc;

import com.mojang.serialization.Codec;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.ip.config.InventoryParticlesConfig;
import net.dranono.mossylib.loader.MossyLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Setter
@Getter
@AllArgsConstructor
public class CachedItem {

	/**
	 * Decoding uses the id-only constructor and encoding writes getId, so the item field is never
	 * serialized.
	 */
	public static final Codec<CachedItem> CODEC = ResourceLocation.CODEC.xmap(CachedItem::new, CachedItem::getId);
	public static final ResourceLocation AIR_ID = BuiltInRegistries.ITEM.getKey(Items.AIR);

	private ResourceLocation id;
	@Nullable
	private Item item;

	public CachedItem(ResourceLocation id) {
		this.id = id;
	}

	public CachedItem(@NotNull Item item) {
		this.id = BuiltInRegistries.ITEM.getKey(item);
		this.item = item;
	}

	/**
	 * Defaults to the air id with no item, which getItem later resolves to air without logging.
	 */
	public CachedItem() {
		this.id = BuiltInRegistries.ITEM.getKey(Items.AIR);
	}

	@NotNull
	public Item getItem() {
		// The result is cached even when the lookup falls back to air, so an unknown id is
		// resolved and reported once per instance.
		if (item == null) {
			item = BuiltInRegistries.ITEM.getValue(id);
			// An air result for any id other than minecraft:air means the id was not found; this
			// is logged only in debug mode or a development environment.
			if (item == Items.AIR && !id.toString().equals("minecraft:air")
					&& (InventoryParticlesConfig.getInstance().getMainConfig().isDebugModeEnabled() || MossyLoader.isDevelopmentEnvironment())) {
				InventoryParticlesClient.LOGGER.error("Failed to find item with id \"{}\"", this.id);
			}
			return item;
		}
		return item;
	}
}
