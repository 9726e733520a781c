// Stand-in for Minecraft's PathPackResources: a pack that is a folder on disk.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public class PathPackResources implements PackResources {
	private final PackLocationInfo location;
	private final Path root;

	public PathPackResources(PackLocationInfo location, Path root) {
		this.location = location;
		this.root = root;
	}

	@Override
	public @Nullable IoSupplier<InputStream> getResource(PackType type, ResourceLocation id) {
		// Resolves the path unchecked; Minecraft's PathPackResources first splits and checks its
		// segments, giving null for a bad one.
		Path file = this.root.resolve(type.getDirectory()).resolve(id.getNamespace()).resolve(id.getPath());
		return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
	}

	@Override
	public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
		Path namespaceFolder = this.root.resolve(type.getDirectory()).resolve(namespace);
		Path folder = namespaceFolder.resolve(path);
		if (!Files.isDirectory(folder)) {
			return;
		}
		try (Stream<Path> files = Files.walk(folder)) {
			files.filter(Files::isRegularFile).sorted().forEach(file -> {
				String relative = namespaceFolder.relativize(file).toString().replace('\\', '/');
				if (ResourceLocation.isValidPath(relative)) {
					output.accept(ResourceLocation.fromNamespaceAndPath(namespace, relative), () -> Files.newInputStream(file));
				}
			});
		} catch (IOException exception) {
			// Throws here, where Minecraft's PathPackResources logs the failed listing and goes
			// on.
			throw new IllegalStateException("Failed to list " + folder, exception);
		}
	}

	@Override
	public Set<String> getNamespaces(PackType type) {
		Set<String> namespaces = new TreeSet<>();
		try (Stream<Path> folders = Files.list(this.root.resolve(type.getDirectory()))) {
			folders.filter(Files::isDirectory).map(folder -> folder.getFileName().toString()).filter(ResourceLocation::isValidNamespace).forEach(namespaces::add);
		} catch (IOException exception) {
			// no such folder: the pack has no namespaces of this type
		}
		return namespaces;
	}

	@Override
	public PackLocationInfo location() {
		return this.location;
	}

	@Override
	public void close() {
	}
}
