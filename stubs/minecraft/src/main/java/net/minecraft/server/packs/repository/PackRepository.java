// Stand-in for Minecraft's PackRepository: the built-in "vanilla" pack plus the folders and zips of the
// resource packs folder that hold a pack.mcmeta, as "file/<name>", and which of them are selected.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;

public class PackRepository {
	private static final String VANILLA_ID = "vanilla";

	private final Path packsFolder;
	private Map<String, Pack> available = Map.of();
	private List<String> selected = new ArrayList<>(List.of(VANILLA_ID));

	public PackRepository(Path packsFolder) {
		this.packsFolder = packsFolder;
	}

	/**
	 * Lists the packs again; selected ids whose pack is gone are dropped.
	 */
	public void reload() {
		Map<String, Pack> packs = new TreeMap<>();
		packs.put(VANILLA_ID, new Pack(new PackLocationInfo(VANILLA_ID, Component.literal("Default"), PackSource.BUILT_IN, Optional.empty()), null));
		if (Files.isDirectory(this.packsFolder)) {
			try (Stream<Path> paths = Files.list(this.packsFolder)) {
				for (Path path : paths.filter(PackRepository::isPack).toList()) {
					String name = path.getFileName().toString();
					String id = "file/" + name;
					packs.put(id, new Pack(new PackLocationInfo(id, Component.literal(name), PackSource.DEFAULT, Optional.empty()), path));
				}
			} catch (IOException exception) {
				throw new IllegalStateException("Failed to list " + this.packsFolder, exception);
			}
		}
		this.available = packs;
		this.selected.removeIf(id -> !packs.containsKey(id));
	}

	private static boolean isPack(Path path) {
		if (Files.isDirectory(path)) {
			return Files.isRegularFile(path.resolve("pack.mcmeta"));
		}
		if (!path.getFileName().toString().endsWith(".zip")) {
			return false;
		}
		try (ZipFile zip = new ZipFile(path.toFile())) {
			return zip.getEntry("pack.mcmeta") != null;
		} catch (IOException exception) {
			return false;
		}
	}

	public Collection<Pack> getAvailablePacks() {
		return this.available.values();
	}

	public Collection<String> getSelectedIds() {
		return List.copyOf(this.selected);
	}

	/**
	 * The selection, lowest priority first; ids of no available pack are dropped.
	 */
	public void setSelected(Collection<String> ids) {
		this.selected = new ArrayList<>(ids.stream().distinct().filter(this.available::containsKey).toList());
	}

	/**
	 * The selected packs from the resource packs folder, opened, lowest priority first (the built-in pack holds no
	 * files in the stand-in).
	 */
	public List<PackResources> openAllSelected() {
		return this.selected.stream().map(this.available::get).filter(pack -> pack.getPath() != null).map(Pack::open).toList();
	}
}
