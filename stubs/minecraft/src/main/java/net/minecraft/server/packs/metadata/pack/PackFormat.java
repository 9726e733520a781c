// Stand-in for Minecraft's PackFormat: a pack format version, major and minor.
package net.minecraft.server.packs.metadata.pack;

public record PackFormat(int major, int minor) {
}
