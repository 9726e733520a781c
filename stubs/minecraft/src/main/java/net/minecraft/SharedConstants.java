// Stand-in for Minecraft's SharedConstants: the running game's version, 1.21.9 (resource packs 69, data packs 88).
package net.minecraft;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackFormat;

public class SharedConstants {
	private static final WorldVersion CURRENT_VERSION = type -> type == PackType.CLIENT_RESOURCES ? new PackFormat(69, 0) : new PackFormat(88, 0);

	public static WorldVersion getCurrentVersion() {
		return CURRENT_VERSION;
	}
}
