// Stand-in for Minecraft's WorldVersion: what a game version reads, as pack formats.
package net.minecraft;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackFormat;

public interface WorldVersion {
	PackFormat packVersion(PackType type);
}
