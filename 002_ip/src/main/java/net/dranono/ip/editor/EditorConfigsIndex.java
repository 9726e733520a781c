/*
 * Builds the editor's list of particle configs and loads full configs for editing. Entries for the
 * session's own pack come from walking each namespace's particles folder in the work folder, and
 * each file is parsed once to gather its item ids. Entries for other packs and mods come from the
 * registered configs, skipping the source id made from the file prefix plus this pack's name.
 * findById checks pack entries before the others, and load returns a decoded config with the keys
 * it sets. Registered configs pass through the codec round trip in deepCopy before edits reach
 * them.
 */
package net.dranono.ip.editor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.JsonOps;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.ip.config.misc.CachedItem;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.element.texture.ITexture;
import net.dranono.ip.resourcepack.manager.ParticlesConfigsManager;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Индекс конфигов для редактора
 */
public class EditorConfigsIndex {

	/**
	 * Конфиги <b>собственного</b> пака, парсятся напрямую из рабочей папки
	 */
	public static @NotNull List<EditorConfigEntry> ofPack(@NotNull PackEditSession session) {
		List<EditorConfigEntry> entries = new ArrayList<>();
		Path assetsFolder = session.getWorkFolder().resolve("assets");
		// A pack without an assets folder gives an empty list, not an error.
		if (!Files.isDirectory(assetsFolder)) {
			return entries;
		}
		try (Stream<Path> namespaces = Files.list(assetsFolder)) {
			// Only directories count as namespaces, and the folder name is the namespace, e.g.
			// assets/foo gives foo.
			for (Path namespaceFolder : namespaces.filter(Files::isDirectory).toList()) {
				String namespace = namespaceFolder.getFileName().toString();
				Path particlesFolder = session.getWorkFolder().resolve(ParticlesPackLayout.particlesFolder(namespace));
				if (!Files.isDirectory(particlesFolder)) {
					continue;
				}
				try (Stream<Path> files = Files.walk(particlesFolder)) {
					for (Path file : files.filter(EditorConfigsIndex::isConfigFile).toList()) {
						// The path is taken relative to the particles folder with backslashes
						// turned to slashes, e.g. sparks\fire.json becomes sparks/fire after the
						// suffix is cut; isConfigFile guarantees the .json suffix that the cut
						// relies on.
						String path = particlesFolder.relativize(file).toString().replace('\\', '/');
						path = path.substring(0, path.length() - ".json".length());
						entries.add(createPackEntry(session, namespace, path, file));
					}
				}
			}
		} catch (IOException exception) {
			// One IOException ends the whole walk, but entries gathered before it are still sorted
			// and returned.
			InventoryParticlesClient.LOGGER.error("Failed to index particle configs of \"{}\":", session.getPackName(), exception);
		}
		entries.sort(Comparator.comparing(EditorConfigEntry::getFullPath, String.CASE_INSENSITIVE_ORDER));
		return entries;
	}

	/**
	 * Загруженные конфиги <b>всех остальных</b> паков и модов - из менеджера ресурсов
	 */
	public static @NotNull List<EditorConfigEntry> ofOthers(@NotNull PackEditSession session) {
		Map<ResourceLocation, String> sourcePacks = ParticlesConfigsManager.getInstance().getSourcePacks();
		String ownSourceId = ParticlesPacksManager.FILE_PACK_PREFIX + session.getPackName();
		List<EditorConfigEntry> entries = new ArrayList<>();
		// One id may hold several configs, and the item ids of all of them go into a single entry.
		ParticlesConfigsManager.REGISTERED_CONFIGS.forEach((id, configs) -> {
			// An id with no recorded source gets "unknown", which lacks the file prefix, so it is
			// classed as MOD.
			String sourcePackId = sourcePacks.getOrDefault(id, "unknown");
			if (sourcePackId.equals(ownSourceId)) {
				return; // свой пак индексируется отдельно через ofPack
			}
			List<String> itemIds = new ArrayList<>();
			for (ParticleConfig config : configs) {
				itemIds.addAll(getItemIds(config));
			}
			EditorConfigEntry.Source source = sourcePackId.startsWith(ParticlesPacksManager.FILE_PACK_PREFIX) ? EditorConfigEntry.Source.OTHER_PACK :
					EditorConfigEntry.Source.MOD;
			// With no file, load and loadTextures read this entry from the registered configs.
			entries.add(new EditorConfigEntry(id, id.getNamespace(), getShortPath(id), source, sourcePackId, itemIds,
					null));
		});
		entries.sort(Comparator.comparing(EditorConfigEntry::getFullPath, String.CASE_INSENSITIVE_ORDER));
		return entries;
	}

	/**
	 * Запись по id: среди конфигов собственного пака - затем среди загруженных
	 */
	public static @Nullable EditorConfigEntry findById(@NotNull PackEditSession session, @NotNull ResourceLocation id) {
		// Pack entries are searched first, so an id present in both lists resolves to the pack's
		// own file.
		for (EditorConfigEntry entry : session.getPackEntries()) {
			if (entry.id().equals(id)) {
				return entry;
			}
		}
		for (EditorConfigEntry entry : session.getOtherEntries()) {
			if (entry.id().equals(id)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Независимая глубокая копия конфига через его кодек: кодирование в JSON и повторное декодирование
	 */
	public static @NotNull ParticleConfig deepCopy(@NotNull ParticleConfig config) {
		// getOrThrow makes a config the codec cannot encode or decode throw here, rather than
		// yield a partial copy.
		JsonElement json = ParticleConfig.CODEC.encodeStart(JsonOps.INSTANCE, config).getOrThrow();
		return ParticleConfig.CODEC.decode(JsonOps.INSTANCE, json).getOrThrow().getFirst();
	}

	/**
	 * Загружает полный конфиг по записи индекса вместе с набором ключей, заданных в нём.
	 * Возвращает {@code null}, если файл/конфиг недоступен.
	 */
	public static @Nullable LoadedConfig load(@NotNull EditorConfigEntry entry) {
		if (entry.file() == null) {
			// Файла нет: берётся зарегистрированный конфиг, все визуальные ключи считаются заданными
			List<ParticleConfig> configs = ParticlesConfigsManager.REGISTERED_CONFIGS.get(entry.id());
			// Only the first config registered under the id is used.
			if (configs == null || configs.isEmpty()) {
				return null;
			}
			// The registered config is deep-copied, so edits to the result stay off it.
			return new LoadedConfig(deepCopy(configs.get(0)), new HashSet<>(ParticleConfig.VISUAL_KEYS));
		}

		try (BufferedReader reader = Files.newBufferedReader(entry.file(), StandardCharsets.UTF_8)) {
			JsonElement json = JsonParser.parseReader(reader);
			ParticleConfig config = ParticleConfig.CODEC.decode(JsonOps.INSTANCE, json).getOrThrow().getFirst();
			// Ключи, заданные в самом файле
			Set<String> rawKeys = json instanceof JsonObject object ? new HashSet<>(object.keySet()) : Set.of();
			return new LoadedConfig(config, rawKeys);
		} catch (Exception exception) {
			InventoryParticlesClient.LOGGER.error("Failed to read particle config from \"{}\":", entry.file(), exception);
			return null;
		}
	}

	/**
	 * Текстуры конфига: зарегистрированного либо прочитанного из файла
	 */
	public static @NotNull List<ITexture> loadTextures(@NotNull EditorConfigEntry entry) {
		// Registered textures are returned as is, without a copy.
		if (entry.file() == null) {
			List<ParticleConfig> configs = ParticlesConfigsManager.REGISTERED_CONFIGS.get(entry.id());
			return configs == null || configs.isEmpty() ? List.of() : configs.get(0).getTextures();
		}
		// A file-backed entry is read and decoded again on every call.
		LoadedConfig loaded = load(entry);
		return loaded == null ? List.of() : loaded.config().getTextures();
	}

	/**
	 * Холдеры как список идентификаторов предметов и тегов - для поиска по предметам
	 */
	public static @NotNull List<String> getItemIds(@NotNull ParticleConfig config) {
		List<String> itemIds = new ArrayList<>();
		for (ParticleHolder holder : config.getHolders()) {
			Either<CachedItem, ResourceLocation> itemOrTag = holder.getItemOrTag();
			// Items are listed by id, and tags with a leading "#", e.g. "#minecraft:logs", so item
			// search can match both.
			itemOrTag.ifLeft(cachedItem -> itemIds.add(cachedItem.getId().toString()));
			itemOrTag.ifRight(tag -> itemIds.add("#" + tag));
		}
		return itemIds;
	}

	private static @NotNull EditorConfigEntry createPackEntry(@NotNull PackEditSession session, @NotNull String namespace, @NotNull String path, @NotNull Path file) {
		// The id adds the manager's folder path before the relative path, e.g. namespace foo and
		// path sparks/fire give foo:<folder>/sparks/fire, the same prefix getShortPath strips.
		ResourceLocation id = InventoryParticles.id(namespace, "%s/%s".formatted(ParticlesConfigsManager.getInstance().getFolderPath(), path));
		EditorConfigEntry entry = new EditorConfigEntry(id, namespace, path, EditorConfigEntry.Source.PACK, ParticlesPacksManager.FILE_PACK_PREFIX + session.getPackName(), new ArrayList<>(), file);
		LoadedConfig loaded = load(entry);
		if (loaded != null) {
			// The mutable list made above is filled after construction; a file that fails to load
			// keeps it empty.
			entry.itemIds().addAll(getItemIds(loaded.config()));
		}
		return entry;
	}

	/**
	 * Путь конфига относительно папки конфигов менеджера
	 */
	private static @NotNull String getShortPath(@NotNull ResourceLocation id) {
		// Ids outside the folder keep their full path.
		String folderPrefix = ParticlesConfigsManager.getInstance().getFolderPath() + "/";
		String path = id.getPath();
		return path.startsWith(folderPrefix) ? path.substring(folderPrefix.length()) : path;
	}

	private static boolean isConfigFile(@NotNull Path path) {
		return Files.isRegularFile(path) && path.getFileName().toString().endsWith(".json");
	}

	public record LoadedConfig(@NotNull ParticleConfig config, @NotNull Set<String> keys) {
	}
}
