package net.dranono.ip.editor;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.client.InventoryParticlesClient;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;

import org.jetbrains.annotations.Nullable;

/**
 * Provides access to resource packs from the perspective of particle pack editing.<br>
 * Provides methods of getting various pack information and manages its scanning of contents.<br><br>
 * Also provides methods of getting pack icons, registering them in Minecraft's texture manager
 */
public class ParticlesPacksManager {

	public static final String FILE_PACK_PREFIX = "file/";
	private static final ResourceLocation DEFAULT_ICON = InventoryParticles.id("minecraft", "textures/misc/unknown_pack.png");
	private static final String ICON_FILE_NAME = "pack.png";

	/**
	 * Writes are posted to the client thread by scan, even when the scan itself runs off-thread.
	 */
	private static final Map<String, ParticlesPackInfo.PackContent> SCANNED_CONTENTS = new HashMap<>();
	private static final Map<String, ResourceLocation> ICONS = new HashMap<>();


	/**
	 * @return the folder where the resource packs are located
	 */
	public static Path getPacksFolder() {
		return Minecraft.getInstance().getResourcePackDirectory();
	}

	/**
	 * Returns the resource location of the pack icon based on the given {@code packInfo}.<br>
	 * If the icon has not been loaded yet, it is loaded and registered via Minecraft's
	 * {@link net.minecraft.client.renderer.texture.TextureManager}. Falls back to the default
	 * unknown pack icon if the pack has no icon or it can't be read
	 */
	public static ResourceLocation getIcon(ParticlesPackInfo packInfo) {
		// Fallback results are cached too. A pack whose icon failed keeps the default icon until
		// clearScannedContents runs.
		return ICONS.computeIfAbsent(packInfo.packId(), packId -> loadIcon(packInfo));
	}

	/**
	 * Opens the {@code packInfo} in the platform's file manager.<br><br>
	 * For zip archives the containing directory is opened instead. Does nothing if the pack has no parent directory
	 */
	public static void openInExplorer(ParticlesPackInfo packInfo) {
		// A zip can't be opened as a folder, so its containing directory is shown instead.
		Path path = packInfo.archive() ? packInfo.path().getParent() : packInfo.path();

		if (path == null) {
			return;
		}

		Util.getPlatform().openPath(path);
	}

	private static ResourceLocation loadIcon(ParticlesPackInfo packInfo) {
		try {
			byte[] data = readIcon(packInfo);

			if (data == null) {
				return ParticlesPacksManager.DEFAULT_ICON;
			}

			// Hex of the hash keeps the path to lowercase hex digits. A negative hash becomes
			// eight two's-complement digits rather than gaining a '-'. For example, a hash of 255
			// gives "pack_icon/ff".
			ResourceLocation location = InventoryParticles.id("pack_icon/%s".formatted(Integer.toHexString(packInfo.packId().hashCode())));

			Minecraft.getInstance().getTextureManager().register(location, new DynamicTexture(location::toString, NativeImage.read(data)));

			return location;
		} catch (Exception exception) {
			InventoryParticlesClient.LOGGER.warn("Failed to read icon of resource pack \"{}\":", packInfo.fileName(), exception);
			return ParticlesPacksManager.DEFAULT_ICON;
		}
	}

	private static byte @Nullable [] readIcon(ParticlesPackInfo packInfo) throws IOException {
		if (!packInfo.archive()) {
			Path path = packInfo.path().resolve(ICON_FILE_NAME);

			return Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
		}

		// Only a pack.png at the archive root is looked up.
		try (ZipFile zipFile = new ZipFile(packInfo.path().toFile())) {
			ZipEntry entry = zipFile.getEntry(ICON_FILE_NAME);

			if (entry != null) {
				try (InputStream inputStream = zipFile.getInputStream(entry)) {
					return inputStream.readAllBytes();
				}
			}
		}

		return null;
	}

	/**
	 * Reloads {@link PackRepository}
	 */
	public static void reloadPacks() {
		Minecraft.getInstance().getResourcePackRepository().reload();
	}

	/**
	 * @return the enabled and disabled packs located in the resource packs folder, sorted by file name
	 */
	public static List<ParticlesPackInfo> getEditablePacks() {
		PackRepository repository = Minecraft.getInstance().getResourcePackRepository();
		Collection<String> selectedIds = repository.getSelectedIds();
		List<ParticlesPackInfo> packs = new ArrayList<>();

		for (Pack pack : repository.getAvailablePacks()) {
			String packId = pack.getId();
			// Only packs from the resource packs folder carry this prefix. Built-in and other
			// sources are skipped.
			if (!packId.startsWith(FILE_PACK_PREFIX)) {
				continue;
			}

			String fileName = packId.substring(FILE_PACK_PREFIX.length());
			Path path = getPacksFolder().resolve(fileName);
			// This skips repository entries whose file or folder has disappeared since the last
			// reload.
			if (!Files.exists(path)) {
				continue;
			}

			// A regular file is treated as a zip archive, and anything else as a folder.
			// Previously scanned content is attached so it isn't scanned again.
			packs.add(new ParticlesPackInfo(packId, fileName, pack.getTitle(), path, Files.isRegularFile(path), selectedIds.contains(packId), ParticlesPacksManager.SCANNED_CONTENTS.get(packId)));
		}

		// Case-insensitive, so "b.zip" sorts between "A.zip" and "C.zip".
		packs.sort(Comparator.comparing(ParticlesPackInfo::fileName, String.CASE_INSENSITIVE_ORDER));

		return packs;
	}

	/**
	 * Scans the contents of the given {@code packs} and calls {@code onScanned} for each scanned
	 * pack on the client thread
	 *
	 * @param packs     the packs to scan
	 * @param onScanned the callback called for each scanned pack
	 */
	public static void scanAsync(List<ParticlesPackInfo> packs, Consumer<ParticlesPackInfo> onScanned) {
		for (ParticlesPackInfo pack : packs) {
			if (pack.isScanned()) {
				continue;
			}

			// The scan runs on the common pool. The callback runs on the client thread through
			// Minecraft as the executor.
			CompletableFuture.supplyAsync(() -> scan(pack)).thenAcceptAsync(onScanned, Minecraft.getInstance());
		}
	}

	/**
	 * Scans the contents of the given {@code packInfo}.<br><br>
	 * The result is cached on the client thread and reused by {@link #getEditablePacks()}
	 *
	 * @param packInfo the pack to scan
	 *
	 * @return the given {@code packInfo} paired with the scanned contents
	 */
	public static ParticlesPackInfo scan(ParticlesPackInfo packInfo) {
		if (packInfo.isScanned()) {
			return packInfo;
		}

		ParticlesPackInfo.PackContent content = packInfo.archive() ? ParticlesPacksManager.scanArchive(packInfo.path()) : ParticlesPacksManager.scanFolder(packInfo.path());
		// The returned info already carries the content, so callers don't wait for this cache
		// write.
		Minecraft.getInstance().execute(() -> ParticlesPacksManager.SCANNED_CONTENTS.put(packInfo.packId(), content));

		return packInfo.withContent(content);
	}

	/**
	 * Clears the cached contents and icons of every scanned pack
	 */
	public static void clearScannedContents() {
		ParticlesPacksManager.SCANNED_CONTENTS.clear();
		// Clearing icons too makes the next getIcon reread pack.png.
		ParticlesPacksManager.ICONS.clear();
	}

	/**
	 * @return the names of every file and folder located in the resource packs folder
	 */
	public static Set<String> getUsedPackNames() {
		Set<String> names = new HashSet<>();

		try (Stream<Path> stream = Files.list(ParticlesPacksManager.getPacksFolder())) {
			stream.forEach(nextPath -> names.add(nextPath.getFileName().toString()));
		} catch (IOException exception) {
			// On failure the names gathered so far are returned, possibly none.
			InventoryParticlesClient.LOGGER.error("Failed to list resource packs folder:", exception);
		}

		return names;
	}

	private static ParticlesPackInfo.PackContent scanArchive(Path path) {
		ContentScanner scanner = new ContentScanner();

		try (ZipFile zipFile = new ZipFile(path.toFile())) {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				scanner.accept(entries.nextElement().getName());
			}
		} catch (IOException exception) {
			// A read failure still returns whatever entries were counted before it.
			InventoryParticlesClient.LOGGER.error("Failed to read resource pack archive \"{}\":", path, exception);
		}

		return scanner.toContent();
	}

	private static ParticlesPackInfo.PackContent scanFolder(Path path) {
		ContentScanner scanner = new ContentScanner();

		try (Stream<Path> paths = Files.walk(path)) {
			// Relativizing and swapping '\\' for '/' make folder paths look like zip entry names.
			// "assets\\foo\\inventory_particles\\particles\\a.json" becomes
			// "assets/foo/inventory_particles/particles/a.json".
			paths.filter(Files::isRegularFile).forEach(nextPath -> scanner.accept(path.relativize(nextPath).toString().replace('\\', '/')));
		} catch (IOException | UncheckedIOException exception) {
			InventoryParticlesClient.LOGGER.error("Failed to read resource pack folder \"{}\":", path, exception);
		}

		return scanner.toContent();
	}

	/**
	 * Visits content-file paths one by one and accumulates the {@link ParticlesPackInfo.PackContent}
	 */
	private static class ContentScanner {

		/**
		 * This set is unordered, which is why getMainNamespace sorts it.
		 */
		private final Set<String> namespaces = new HashSet<>();
		private int particleConfigs;
		private int familyConfigs;
		private boolean legacyLayout;

		private ParticlesPackInfo.PackContent toContent() {
			return new ParticlesPackInfo.PackContent(this.namespaces, this.particleConfigs, this.familyConfigs, this.legacyLayout);
		}

		private void accept(String path) {
			if (!path.startsWith("assets/") || !ParticlesPackLayout.isConfigFile(path)) {
				return;
			}

			String[] parts = path.split("/");
			if (parts.length < 4) {
				return;
			}

			String namespace = parts[1];
			// Current layout: files at any depth under these folders are counted. Other folders,
			// such as spawn_areas, are ignored.
			if (parts[2].equals(InventoryParticles.MOD_ID)) {
				if (parts[3].equals("particles")) {
					this.particleConfigs++;
					this.namespaces.add(namespace);
				} else if (parts[3].equals("families")) {
					this.familyConfigs++;
					this.namespaces.add(namespace);
				}
				return;
			}

			// The legacy layout is only recognized inside the inventory_particles namespace.
			if (!namespace.equals(InventoryParticles.MOD_ID)) {
				return;
			}

			// Legacy particle configs live in a folder named like the legacy atlas, for example
			// "assets/inventory_particles/iparticles/a.json".
			if (parts[2].equals(ParticlesPackLayout.LEGACY_ATLAS_FILE_NAME)) {
				this.particleConfigs++;
				this.namespaces.add(namespace);
				this.legacyLayout = true;
			} else if (parts[2].equals("ifamilies")) {
				this.familyConfigs++;
				this.namespaces.add(namespace);
				this.legacyLayout = true;
			}
		}

	}

}
