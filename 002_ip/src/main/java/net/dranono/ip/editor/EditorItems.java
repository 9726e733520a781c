/*
 * Lets editor screens spot items the current client cannot resolve, draw a 16x16 placeholder
 * texture for them and show a tooltip with the missing id in gray.
 */
package net.dranono.ip.editor;

import java.util.List;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.config.misc.CachedItem;
import net.dranono.mossylib.utils.DrawUtils;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

/**
 * Вывод неизвестных предметов в редакторе: фоллбэк на {@code unknown_item.png} для предметов,
 * которых нет в текущем клиенте.
 */
public class EditorItems {

	private static final ResourceLocation UNKNOWN_TEXTURE = InventoryParticles.id("textures/gui/misc/unknown_item.png");
	private static final int TEXTURE_SIZE = 16;

	public static boolean isUnknown(@NotNull CachedItem cachedItem) {
		// A cached item is unknown when it resolved to air while its id is not the air id, so real
		// air still counts as known.
		return cachedItem.getItem() == Items.AIR && !cachedItem.getId().equals(CachedItem.AIR_ID);
	}

	public static void renderUnknown(@NotNull GuiGraphics context, int x, int y) {
		// The whole 16x16 texture is drawn at 16x16, the size of an item slot icon.
		DrawUtils.drawTexture(context, UNKNOWN_TEXTURE, x, y, 0, 0, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE);
	}

	/**
	 * The translated label comes first and the raw id second, in gray.
	 */
	public static @NotNull List<Component> getUnknownTooltip(@NotNull ResourceLocation id) {
		return List.of(
				InventoryParticles.text("editor.items.unknown"),
				Component.literal(id.toString()).withStyle(ChatFormatting.GRAY)
		);
	}
}
