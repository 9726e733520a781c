// Stand-in for Minecraft's PackResources: the files of one pack.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public interface PackResources extends AutoCloseable {
	@Nullable
	IoSupplier<InputStream> getResource(PackType type, ResourceLocation id);

	/**
	 * Hands every file under {@code <type>/<namespace>/<path>/} to {@code output}.
	 */
	void listResources(PackType type, String namespace, String path, ResourceOutput output);

	Set<String> getNamespaces(PackType type);

	PackLocationInfo location();

	default String packId() {
		return this.location().id();
	}

	@Override
	void close();

	interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
	}
}
