// Stand-in for Minecraft's FilePackResources: a pack that is a zip file.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

import org.jetbrains.annotations.Nullable;

public class FilePackResources implements PackResources {
	private final PackLocationInfo location;
	private final ZipFile zip;

	public FilePackResources(PackLocationInfo location, Path file) {
		this.location = location;
		try {
			// Opens the zip at once and throws if it can't; Minecraft opens it on first use and
			// treats a failed open as an empty pack.
			this.zip = new ZipFile(file.toFile());
		} catch (IOException exception) {
			throw new UncheckedIOException("Failed to open " + file, exception);
		}
	}

	@Override
	public @Nullable IoSupplier<InputStream> getResource(PackType type, ResourceLocation id) {
		ZipEntry entry = this.zip.getEntry(type.getDirectory() + "/" + id.getNamespace() + "/" + id.getPath());
		return entry == null || entry.isDirectory() ? null : () -> this.zip.getInputStream(entry);
	}

	@Override
	public void listResources(PackType type, String namespace, String path, ResourceOutput output) {
		String namespaceFolder = type.getDirectory() + "/" + namespace + "/";
		this.zip.stream().filter(entry -> !entry.isDirectory() && entry.getName().startsWith(namespaceFolder + path + "/")).forEach(entry -> {
			String relative = entry.getName().substring(namespaceFolder.length());
			// Entries whose path breaks the id rules are skipped without a warning; Minecraft logs
			// them.
			if (ResourceLocation.isValidPath(relative)) {
				output.accept(ResourceLocation.fromNamespaceAndPath(namespace, relative), () -> this.zip.getInputStream(entry));
			}
		});
	}

	@Override
	public Set<String> getNamespaces(PackType type) {
		Set<String> namespaces = new TreeSet<>();
		this.zip.stream().map(entry -> entry.getName().split("/")).filter(parts -> parts.length > 2 && parts[0].equals(type.getDirectory()) && ResourceLocation.isValidNamespace(parts[1])).forEach(parts -> namespaces.add(parts[1]));
		return namespaces;
	}

	@Override
	public PackLocationInfo location() {
		return this.location;
	}

	@Override
	public void close() {
		try {
			this.zip.close();
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}
