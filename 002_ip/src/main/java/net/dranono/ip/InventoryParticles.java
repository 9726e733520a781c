package net.dranono.ip;

import net.dranono.mossylib.logger.MossyLogger;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

/**
 * The mod's id helpers, texts and logger.
 */
public class InventoryParticles {

	public static final String MOD_ID = "inventory_particles";

	public static final MossyLogger LOGGER = new MossyLogger(MOD_ID);

	/**
	 * A translatable text under {@code inventory_particles.<key>}.
	 */
	public static MutableComponent text(String key, Object... args) {
		return Component.translatable(MOD_ID + "." + key, args);
	}

	public static ResourceLocation id(String path) {
		return id(MOD_ID, path);
	}

	public static ResourceLocation id(String namespace, String path) {
		return ResourceLocation.fromNamespaceAndPath(namespace, path);
	}

	/**
	 * Text without a namespace gets {@code minecraft}; invalid text throws.
	 */
	public static ResourceLocation parseId(String text) {
		return ResourceLocation.parse(text);
	}
}
