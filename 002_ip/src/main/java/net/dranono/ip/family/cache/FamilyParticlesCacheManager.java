package net.dranono.ip.family.cache;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.mossylib.loader.MossyLoader;

/**
 * The generated particle-family cache on disk, {@code <config>/inventory-particles/cache}, and the cached
 * data loaded from it.
 */
public class FamilyParticlesCacheManager {

	private static volatile boolean clearLoadedOnNextLinking;

	private static Path getCacheFolder() {
		return MossyLoader.getConfigDir().resolve("inventory-particles").resolve("cache");
	}

	/**
	 * True while the cache folder holds any file.
	 */
	public static boolean hasModdedItemsCache() {
		try (Stream<Path> paths = Files.walk(getCacheFolder())) {
			return paths.anyMatch(Files::isRegularFile);
		} catch (IOException | UncheckedIOException exception) {
			return false;
		}
	}

	/**
	 * Deletes the cache folder with no word to the user; a failure is only logged.
	 */
	public static void deleteSilence() {
		delete();
	}

	/**
	 * Deletes the cache folder off the calling thread; the future tells whether it is gone.
	 */
	public static CompletableFuture<Boolean> deleteAsync() {
		return CompletableFuture.supplyAsync(FamilyParticlesCacheManager::delete);
	}

	private static boolean delete() {
		Path folder = getCacheFolder();
		if (!Files.exists(folder)) {
			return true;
		}
		try (Stream<Path> paths = Files.walk(folder)) {
			// Children sort after their folder, so the reversed order deletes them first.
			List<Path> deepestFirst = paths.sorted(Comparator.reverseOrder()).toList();
			for (Path path : deepestFirst) {
				Files.delete(path);
			}
			return true;
		} catch (IOException | UncheckedIOException exception) {
			InventoryParticlesClient.LOGGER.error("Failed to delete the particle families cache \"{}\":", folder, exception);
			return false;
		}
	}

	/**
	 * Drops the cached family atlases and spawn areas loaded so far.
	 */
	public static void clearLoaded() {
		clearLoadedOnNextLinking = false;
		FamilyParticlesAtlasCacheManager.clear();
		FamilyParticlesSpawnAreasCacheManager.clear();
	}

	/**
	 * The loaded data stays in use until the next linking of items to their families (on joining a world), which
	 * clears it first. Nothing in this tree links items to families yet.
	 */
	public static void clearLoadedOnNextLinking() {
		clearLoadedOnNextLinking = true;
	}
}
