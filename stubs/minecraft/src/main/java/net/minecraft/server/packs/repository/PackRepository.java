// Stand-in for Minecraft's PackRepository: the built-in "vanilla" pack plus the folders and zips of the
// resource packs folder that hold a pack.mcmeta, as "file/<name>", and which of them are selected.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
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
	private static final PackLocationInfo VANILLA = new PackLocationInfo(VANILLA_ID, Component.literal("Default"), PackSource.BUILT_IN, Optional.empty());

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
		packs.put(VANILLA_ID, new Pack(VANILLA, null));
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
	 * The selected packs, opened, lowest priority first. The built-in pack is the class path roots holding
	 * {@code assets/.mcassetsroot} (the stand-in's own assets) or {@code fabric.mod.json} (each mod's).
	 */
	public List<PackResources> openAllSelected() {
		List<PackResources> packs = new ArrayList<>();
		for (String id : this.selected) {
			Pack pack = this.available.get(id);
			if (pack.getPath() != null) {
				packs.add(pack.open());
				continue;
			}
			try {
				for (String marker : List.of("assets/.mcassetsroot", "fabric.mod.json")) {
					for (URL url : Collections.list(PackRepository.class.getClassLoader().getResources(marker))) {
						String text = url.toURI().toString();
						if (text.startsWith("jar:")) {
							packs.add(new Pack(VANILLA, Path.of(new URI(text.substring("jar:".length(), text.indexOf("!/"))))).open());
							continue;
						}
						Path root = Path.of(url.toURI());
						for (String ignored : marker.split("/")) {
							root = root.getParent();
						}
						packs.add(new Pack(VANILLA, root).open());
					}
				}
			} catch (IOException | URISyntaxException exception) {
				throw new IllegalStateException("Failed to open the built-in pack", exception);
			}
		}
		return packs;
	}
}
