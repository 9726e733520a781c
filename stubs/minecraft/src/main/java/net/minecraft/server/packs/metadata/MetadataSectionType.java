// Stand-in for Minecraft's MetadataSectionType: a named section of a resource's ".mcmeta" file.
package net.minecraft.server.packs.metadata;

public record MetadataSectionType<T>(String name) {
}
