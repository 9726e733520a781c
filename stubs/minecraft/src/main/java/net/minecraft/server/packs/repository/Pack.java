// Stand-in for Minecraft's Pack: one resource pack the repository offers, with its id and title.
package net.minecraft.server.packs.repository;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.FilePackResources;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PathPackResources;

import org.jetbrains.annotations.Nullable;

public class Pack {
	private final PackLocationInfo location;
	@Nullable
	private final Path path;

	/**
	 * {@code path} is the folder or zip of a pack from the resource packs folder, null for a built-in pack.
	 */
	public Pack(PackLocationInfo location, @Nullable Path path) {
		this.location = location;
		this.path = path;
	}

	public String getId() {
		return this.location.id();
	}

	public Component getTitle() {
		return this.location.title();
	}

	public @Nullable Path getPath() {
		return this.path;
	}

	/**
	 * The files of a pack from the resource packs folder: its folder or its zip.
	 */
	public PackResources open() {
		Path file = Objects.requireNonNull(this.path, "The built-in pack holds no files");
		return Files.isDirectory(file) ? new PathPackResources(this.location, file) : new FilePackResources(this.location, file);
	}
}
