package net.dranono.ip.editor;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import lombok.Getter;

import net.dranono.ip.InventoryParticles;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Запись индекса конфигов редактора. Полный {@code ParticleConfig} подгружается через
 * {@link EditorConfigsIndex#load}
 */
public record EditorConfigEntry(@NotNull ResourceLocation id, @NotNull String namespace, @NotNull String path, @NotNull EditorConfigEntry.Source source, @NotNull String sourcePackId, @NotNull List<String> itemIds, @Nullable Path file) {
	/**
	 * Последний сегмент пути
	 */
	public @NotNull String getShortPath() {
		int separatorIndex = this.path.lastIndexOf('/');
		return separatorIndex == -1 ? this.path : this.path.substring(separatorIndex + 1);
	}

	/**
	 * Полный путь в виде {@code namespace:path} - для конфигов в пространстве имён мода префикс не пишется
	 */
	public @NotNull String getFullPath() {
		// For example, "inventory_particles" with "a/b" gives "a/b"; "ns" with "a/b" gives
		// "ns:a/b".
		return this.namespace.equals(InventoryParticles.MOD_ID) ? this.path : this.namespace + ":" + this.path;
	}

	/**
	 * Поиск без учёта регистра, по вхождению
	 */
	public boolean matchesPath(@NotNull String query) {
		// An empty query matches every entry.
		return this.getFullPath().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
	}

	public boolean matchesItem(@NotNull String query) {
		// Item ids and "#"-prefixed tags both match by substring, ignoring case. An entry with no
		// holders never matches.
		String lowerCaseQuery = query.toLowerCase(Locale.ROOT);
		for (String itemId : this.itemIds) {
			if (itemId.toLowerCase(Locale.ROOT).contains(lowerCaseQuery)) {
				return true;
			}
		}
		return false;
	}

	@Getter
	public enum Source {
		PACK("pack"),
		MOD("mod"),
		OTHER_PACK("other_pack");

		private final String name;

		Source(String name) {
			this.name = name;
		}
	}
}
