package net.dranono.ip.editor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import lombok.Getter;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.ip.resourcepack.manager.ParticlesConfigsManager;
import net.dranono.mossylib.loader.MossyLoader;
import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackRepository;

import org.jetbrains.annotations.Nullable;

/**
 * Active configuration-pack editing session.
 * <p>
 * The working files live in {@link #workFolder}: the folder's contents are copied
 * into the packs folder when saving. Nothing is touched in the real pack
 * until the first explicit save.
 * <p>
 * For existing packs the working folder is copied from the original (or extracted from the archive),
 * for new ones it is created from scratch together with {@code pack.mcmeta}.
 */
@Getter
public class PackEditSession {

	/**
	 * Resolves to <config dir>/inventory-particles/editor.
	 */
	public static final Path WORKSPACE_FOLDER = MossyLoader.getConfigDir()
			.resolve(InventoryParticles.MOD_ID.replace("_", "-"))
			.resolve("editor");

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Pack from which editing started. {@code null} &mdash; the pack is created from scratch.
	 */
	@Nullable
	private final ParticlesPackInfo source;
	/**
	 * Title of the saved pack; also the name of the {@code file/&#60;name&#62;} entry.
	 */
	private final String packName;
	/**
	 * Main namespace of the pack.
	 */
	private final String namespace;
	/**
	 * Working folder with pack contents.
	 */
	private final Path workFolder;

	@Nullable
	private EditorPackResources resources;

	@Nullable
	private List<EditorConfigEntry> packEntries;
	@Nullable
	private List<EditorConfigEntry> otherEntries;
	@Nullable
	private EditorItemsIndex itemsIndex;
	/**
	 * Together with the null list, this forces the first call to getOtherEntries to build the
	 * list.
	 */
	private int otherEntriesVersion = -1;

	/**
	 * {@code true} as soon as the pack contents change after the last save.
	 */
	private boolean dirty;

	private PackEditSession(@Nullable ParticlesPackInfo source, String packName, String namespace, Path workFolder) {
		this.source = source;
		this.packName = packName;
		this.namespace = namespace;
		this.workFolder = workFolder;
	}

	/**
	 * Creates a new session: an empty folder with {@code pack.mcmeta} and a single namespace.
	 */
	public static PackEditSession createNew(String packName) throws IOException {
		String namespace = PackNamespaceUtils.toNamespace(packName);
		// Any leftover work folder with the same name is deleted first, so earlier unsaved work
		// under that name is lost.
		Path workFolder = prepareWorkFolder(packName);

		Files.createDirectories(workFolder.resolve(ParticlesPackLayout.particlesFolder(namespace)));
		Files.writeString(workFolder.resolve("pack.mcmeta"), createPackMeta(packName), StandardCharsets.UTF_8);

		PackEditSession session = new PackEditSession(null, packName, namespace, workFolder);
		// A new pack starts dirty because nothing exists in the packs folder until the first save.
		session.dirty = true;
		return session;
	}

	/**
	 * Creates a session for editing an existing pack: for a folder &mdash; copies it aside,
	 * for an archive &mdash; unpacks it.
	 */
	public static PackEditSession open(ParticlesPackInfo info) throws IOException {
		// An archive gets a fresh folder name, so saving writes a new folder beside the archive. A
		// folder keeps its name, so saving overwrites it.
		String packName = info.archive() ? getUnpackedPackName(info.fileName()) : info.fileName();
		Path workFolder = prepareWorkFolder(packName);

		if (info.archive()) {
			extractArchive(info.path(), workFolder);
		} else {
			copyFolder(info.path(), workFolder);
		}

		return new PackEditSession(info, packName, info.getMainNamespace(), workFolder);
	}

	/**
	 * Name a folder gets after unpacking: the archive name without extension,
	 * with a number appended if such a name is already taken.
	 */
	private static String getUnpackedPackName(String fileName) {
		// Only the last extension is cut: "a.b.zip" becomes "a.b"; a name without a dot is kept
		// whole.
		int index = fileName.lastIndexOf('.');
		String name = index == -1 ? fileName : fileName.substring(0, index);

		Set<String> usedPackNames = ParticlesPacksManager.getUsedPackNames();
		if (!usedPackNames.contains(name)) {
			return name;
		}

		// Numbering starts at 2: if "pack" is taken the result is "pack_2", then "pack_3", and so
		// on.
		int number = 2;
		while (usedPackNames.contains("%s_%s".formatted(name, number))) {
			number++;
		}

		return "%s_%s".formatted(name, number);
	}

	public void createResources() {
		if (this.resources == null) {
			this.resources = new EditorPackResources(this);
		}
	}

	public void reloadResources() {
		if (this.resources != null) {
			this.resources.reload();
		}
	}

	/**
	 * Marks contents as changed and resets entry indexes.
	 */
	public void markDirty() {
		this.dirty = true;
		this.invalidateIndexes();
	}

	/**
	 * Resets the pack entry index and the items index.
	 */
	public void invalidateIndexes() {
		// otherEntries is not reset here; it is rebuilt when the configs manager version changes.
		this.packEntries = null;
		this.itemsIndex = null;
	}

	public List<EditorConfigEntry> getPackEntries() {
		if (this.packEntries == null) {
			this.packEntries = EditorConfigsIndex.ofPack(this);
		}
		return this.packEntries;
	}

	public List<EditorConfigEntry> getOtherEntries() {
		int version = ParticlesConfigsManager.getVersion();
		if (this.otherEntries == null || this.otherEntriesVersion != version) {
			this.otherEntries = EditorConfigsIndex.ofOthers(this);
			this.otherEntriesVersion = version;
			this.itemsIndex = null;
		}
		return this.otherEntries;
	}

	public EditorItemsIndex getItemsIndex() {
		// getOtherEntries drops the index when the configs manager version has changed.
		this.getOtherEntries();
		if (this.itemsIndex == null) {
			// Built from both entry lists, so it is rebuilt after any invalidation.
			this.itemsIndex = EditorItemsIndex.create(this);
		}
		return this.itemsIndex;
	}

	public Path getParticlesFolder() {
		return this.workFolder.resolve(ParticlesPackLayout.particlesFolder(this.namespace));
	}

	public Path getFamiliesFolder() {
		return this.workFolder.resolve(ParticlesPackLayout.familiesFolder(this.namespace));
	}

	/**
	 * At least one legacy folder exists in any of the pack's namespaces.
	 */
	public boolean hasLegacyLayout() {
		for (String namespace : this.getPackNamespaces()) {
			for (ParticlesPackLayout.LegacyFolder folder : ParticlesPackLayout.LEGACY_FOLDERS) {
				if (Files.exists(this.workFolder.resolve(folder.legacyFolder(namespace)))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Rebuilds the pack into the current layout: legacy folders are moved to their new places
	 * and the legacy {@code iparticles.json} atlas is migrated.
	 */
	public void migrateLayout() throws IOException {
		for (String namespace : this.getPackNamespaces()) {
			for (ParticlesPackLayout.LegacyFolder folder : ParticlesPackLayout.LEGACY_FOLDERS) {
				Path legacyFolder = this.workFolder.resolve(folder.legacyFolder(namespace));
				if (!Files.exists(legacyFolder)) {
					continue;
				}
				// Files are merged into the new folder and replace same-named ones; the legacy
				// folder is then deleted.
				moveFolder(legacyFolder, this.workFolder.resolve(folder.newFolder(namespace)));
			}
			this.migrateAtlasFile(namespace);
		}

		// The editor atlas is restitched so sprites are found at their new paths. The work folder
		// now differs from the real pack, hence dirty.
		this.reloadResources();
		this.markDirty();
	}

	/**
	 * Copies the working folder over the real pack.
	 *
	 * @return path of the saved pack
	 */
	public Path save() throws IOException {
		Path target = ParticlesPacksManager.getPacksFolder().resolve(this.packName);
		// The target is emptied first, so files removed from the work folder leave the target too.
		deleteFolder(target);
		copyFolder(this.workFolder, target);

		// Cached pack scans are dropped so the saved contents are read again.
		ParticlesPacksManager.clearScannedContents();
		this.dirty = false;
		return target;
	}

	/**
	 * Saves the pack, selects it among the resource packs and reloads them.
	 */
	public void saveAndApply() throws IOException {
		this.save();
		this.invalidateIndexes();

		PackRepository repository = Minecraft.getInstance().getResourcePackRepository();
		// The repository must rescan before "file/<name>" of a newly created folder can be
		// selected.
		repository.reload();

		List<String> selected = new ArrayList<>(repository.getSelectedIds());
		String packId = ParticlesPacksManager.FILE_PACK_PREFIX + this.packName;
		// Added only when missing, so the selected ids never hold it twice.
		if (!selected.contains(packId)) {
			selected.add(packId);
		}
		repository.setSelected(selected);

		this.reloadResources();
		// The editor atlas is restitched first, then the game reloads its own resource packs.
		Minecraft.getInstance().reloadResourcePacks();
	}

	/**
	 * Discards unsaved changes: closes the editor resources and clears the working folder.
	 */
	public void discard() {
		if (this.resources != null) {
			// Resources are closed before deletion so no resource manager still reads the work
			// folder.
			this.resources.close();
			this.resources = null;
		}

		// The real pack in the packs folder is left untouched.
		deleteFolder(this.workFolder);
	}

	private Set<String> getPackNamespaces() {
		Set<String> namespaces = new LinkedHashSet<>();
		// Main namespace first; the set drops a duplicate when the same folder exists under
		// assets.
		namespaces.add(this.namespace);

		Path assets = this.workFolder.resolve("assets");
		if (Files.isDirectory(assets)) {
			try (Stream<Path> stream = Files.list(assets)) {
				stream.filter(Files::isDirectory).forEach(path -> namespaces.add(path.getFileName().toString()));
			} catch (IOException e) {
				// On failure only the namespaces found so far, at least the main one, are
				// returned.
				InventoryParticlesClient.LOGGER.error("Failed to list namespaces of \"{}\":", this.workFolder, e);
			}
		}
		return namespaces;
	}

	private void migrateAtlasFile(String namespace) throws IOException {
		Path legacyAtlas = this.workFolder.resolve("%s/atlases/%s.json".formatted(ParticlesPackLayout.assetsFolder(namespace), ParticlesPackLayout.LEGACY_ATLAS_FILE_NAME));
		if (!Files.exists(legacyAtlas)) {
			return;
		}

		Path newAtlas = this.workFolder.resolve("%s/atlases/%s.json".formatted(ParticlesPackLayout.assetsFolder(namespace), ParticlesPackLayout.ATLAS_FILE_NAME));
		// Plain text replacement: every quoted "iparticles" becomes
		// "inventory_particles/<ATLAS_FILE_NAME>", wherever it appears.
		String content = Files.readString(legacyAtlas, StandardCharsets.UTF_8)
				.replace(
						"\"%s\"".formatted(ParticlesPackLayout.LEGACY_ATLAS_FILE_NAME),
						"\"%s/%s\"".formatted(InventoryParticles.MOD_ID, ParticlesPackLayout.ATLAS_FILE_NAME)
				);

		Files.createDirectories(newAtlas.getParent());
		Files.writeString(newAtlas, content, StandardCharsets.UTF_8);
		// The legacy file is deleted only after the new one has been written.
		Files.delete(legacyAtlas);
	}

	private static Path prepareWorkFolder(String packName) throws IOException {
		Path workFolder = WORKSPACE_FOLDER.resolve(packName);

		deleteFolder(workFolder);
		Files.createDirectories(workFolder);
		return workFolder;
	}

	private static String createPackMeta(String packName) {
		JsonObject pack = new JsonObject();
		pack.addProperty("description", packName);
		pack.addProperty("pack_format", SharedConstants.getCurrentVersion().packVersion(PackType.CLIENT_RESOURCES).major());

		JsonObject root = new JsonObject();
		root.add("pack", pack);
		return GSON.toJson(root);
	}

	private static void copyFolder(Path from, Path to) throws IOException {
		try (Stream<Path> stream = Files.walk(from)) {
			// Files.walk yields a directory before its contents, so parent folders exist before
			// files are copied.
			for (Path path : stream.toList()) {
				// Resolved from a string, so the relative path does not need to share a file
				// system with the target.
				Path target = to.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
					continue;
				}

				Files.createDirectories(target.getParent());
				Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (UncheckedIOException e) {
			// A folder the walk cannot read fails the copy like any other read.
			throw e.getCause();
		}
	}

	private static void moveFolder(Path from, Path to) throws IOException {
		try (Stream<Path> stream = Files.walk(from)) {
			// Only regular files are moved; the emptied legacy folders are removed by deleteFolder
			// afterwards.
			for (Path path : stream.filter(Files::isRegularFile).toList()) {
				Path target = to.resolve(from.relativize(path).toString());
				Files.createDirectories(target.getParent());
				Files.move(path, target, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (UncheckedIOException e) {
			throw e.getCause();
		}
		deleteFolder(from);
	}

	private static void extractArchive(Path archive, Path to) throws IOException {
		try (ZipFile zipFile = new ZipFile(archive.toFile())) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Normalizing collapses "..", so an entry like "../x" lands outside the target and
				// fails the check below.
				Path target = to.resolve(entry.getName()).normalize();
				if (!target.startsWith(to)) {
					// zip-slip protection
					continue;
				}

				if (entry.isDirectory()) {
					Files.createDirectories(target);
					continue;
				}

				Files.createDirectories(target.getParent());
				try (InputStream inputStream = zipFile.getInputStream(entry)) {
					Files.copy(inputStream, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	private static void deleteFolder(Path folder) {
		if (!Files.exists(folder)) {
			return;
		}

		try (Stream<Path> stream = Files.walk(folder)) {
			// Reverse order deletes children before their parent directories.
			for (Path path : stream.sorted(Comparator.reverseOrder()).toList()) {
				Files.deleteIfExists(path);
			}
		} catch (IOException | UncheckedIOException e) {
			// Errors are logged, not thrown, so the folder may be left partly deleted.
			InventoryParticlesClient.LOGGER.error("Failed to delete folder \"{}\":", folder, e);
		}
	}
}
