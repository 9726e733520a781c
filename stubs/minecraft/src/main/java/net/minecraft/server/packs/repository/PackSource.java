// Stand-in for Minecraft's PackSource: where a pack comes from.
package net.minecraft.server.packs.repository;

public interface PackSource {
	PackSource DEFAULT = new Named("default");
	PackSource BUILT_IN = new Named("built_in");

	record Named(String name) implements PackSource {
	}
}
