package net.dranono.ip.t2o;

import lombok.Setter;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.Nullable;

/**
 * Where textures are read from to be turned into objects: the game's resources, or, while the editor is open, the
 * editor's resources over the pack being edited.
 */
public class Texture2ObjectsManager {

	@Setter
	@Nullable
	private static ResourceManager RESOURCE_MANAGER_OVERRIDE;

	public static ResourceManager getResourceManager() {
		return RESOURCE_MANAGER_OVERRIDE == null ? Minecraft.getInstance().getResourceManager() : RESOURCE_MANAGER_OVERRIDE;
	}
}
