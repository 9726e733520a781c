package net.dranono.ip.editor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;

import lombok.Getter;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.editor.field.FieldPath;
import net.dranono.ip.editor.field.FieldValues;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Editor state of one config: the working copy, its parent binding and an unsaved-changes flag.
 */
@Getter
public class EditedConfig {
	private final @NotNull PackEditSession session;

	/** Рабочая копия редактируемого конфига */
	private final @NotNull ParticleConfig config;

	/** Путь конфига внутри пака */
	private @NotNull String path;

	private @NotNull BindingMode mode = BindingMode.LINK;

	/** Родительский конфиг, если есть */
	private @Nullable EditorConfigEntry parent;

	/** Загруженный родитель с полными данными */
	private @Nullable ParticleConfig parentConfig;

	/** Исходное состояние конфига на момент открытия */
	private @Nullable ParticleConfig originalConfig;

	/** Визуальные поля, перекрытые своими значениями */
	private final @NotNull Set<String> overriddenKeys = new HashSet<>();

	/** Холдеры конфига от родителя */
	private final @NotNull Set<ParticleHolder> parentHolders = Collections.newSetFromMap(new IdentityHashMap<>());

	private boolean dirty;

	private EditedConfig(@NotNull PackEditSession session, @NotNull ParticleConfig config, @NotNull String path,
						 @Nullable EditorConfigEntry parent, @Nullable ParticleConfig parentConfig) {
		this.session = session;
		this.config = config;
		this.path = path;
		this.parent = parent;
		this.parentConfig = parentConfig;
	}

	/**
	 * Черновик нового конфига: всегда в режиме {@link BindingMode#COPY}
	 */
	public static @NotNull EditedConfig createNew(@NotNull PackEditSession session, @NotNull String path, @NotNull ParticleConfig config) {
		EditedConfig editedConfig = new EditedConfig(session, config, path, null, null);
		// A draft has no parent, so it can only be COPY. It starts dirty so it can be saved
		// without edits.
		editedConfig.mode = BindingMode.COPY;
		editedConfig.dirty = true;
		return editedConfig;
	}

	/**
	 * Открытие собственного конфига: с {@code copy_visual_from} и найденным родителем - {@link BindingMode#LINK},
	 * иначе {@link BindingMode#COPY}; перекрытым считается всё, что есть в файле
	 */
	public static @NotNull EditedConfig openOwn(@NotNull PackEditSession session, @NotNull EditorConfigEntry entry, @NotNull ParticleConfig raw, @NotNull Set<String> rawKeys, @Nullable EditorConfigEntry parent, @Nullable ParticleConfig parentConfig) {
		EditedConfig editedConfig = new EditedConfig(session, raw, entry.path(), parent, parentConfig);
		// LINK needs both the copy_visual_from reference and a resolved parent. A reference whose
		// parent was not found opens as COPY.
		editedConfig.mode = raw.getCopyVisualFrom() == null || parent == null ? BindingMode.COPY : BindingMode.LINK;
		// Every key in the file counts as overridden, including non-visual ones. isInherited and
		// isOverridden filter by VISUAL_KEYS.
		editedConfig.overriddenKeys.addAll(rawKeys);
		if (editedConfig.mode == BindingMode.LINK && parentConfig != null) {
			// неперекрытые визуальные поля подставляются из копии родителя
			raw.copyVisualFrom(EditorConfigsIndex.deepCopy(parentConfig), rawKeys);
		}
		// The snapshot is taken after the parent values are merged in, so inherited values count
		// as original.
		editedConfig.originalConfig = EditorConfigsIndex.deepCopy(raw);
		return editedConfig;
	}

	/**
	 * Перезапись родительского конфига: рабочая копия и холдеры берутся от родителя,
	 * сохранение идёт в файл родителя
	 */
	public static @NotNull EditedConfig override(@NotNull PackEditSession session, @NotNull EditorConfigEntry parentEntry, @NotNull ParticleConfig parentConfig) {
		// The working config is a deep copy. parentConfig itself is kept for holder copies and as
		// the original.
		EditedConfig editedConfig = new EditedConfig(session, EditorConfigsIndex.deepCopy(parentConfig), parentEntry.path(), parentEntry, parentConfig);
		editedConfig.mode = BindingMode.OVERRIDE;
		// Every holder of the working copy is tracked as the parent's, so leaving OVERRIDE removes
		// all of them.
		editedConfig.parentHolders.addAll(editedConfig.config.getHolders());
		editedConfig.originalConfig = EditorConfigsIndex.deepCopy(parentConfig);
		editedConfig.dirty = true;
		return editedConfig;
	}

	public void markDirty() {
		this.dirty = true;
		this.session.markDirty();
	}

	/**
	 * Привязка к новому родителю в режиме {@link BindingMode#LINK}: визуальные поля копируются,
	 * перекрытия сбрасываются, холдеры родителя копируются по желанию
	 */
	public void copyFrom(@NotNull EditorConfigEntry parentEntry, @NotNull ParticleConfig parentConfig, boolean holders) {
		this.parent = parentEntry;
		this.parentConfig = parentConfig;
		// An empty set means nothing is overridden, so every visual field is taken from the
		// parent.
		this.config.copyVisualFrom(EditorConfigsIndex.deepCopy(parentConfig), Set.of());
		this.overriddenKeys.clear();
		// The old parent's holder copies, tracked in OVERRIDE, leave with it.
		this.config.getHolders().removeAll(this.parentHolders);
		this.parentHolders.clear();
		if (holders) {
			for (ParticleHolder holder : parentConfig.getHolders()) {
				// These copies are not tracked in parentHolders, so they stay on a mode switch and
				// are saved as own holders.
				this.config.getHolders().add(holder.copy());
			}
		}
		this.mode = BindingMode.LINK;
		this.markDirty();
	}

	public void setPath(@NotNull String path) {
		this.path = path;
		this.markDirty();
	}

	public boolean hasParent() {
		return this.parent != null;
	}

	/**
	 * Переключение режима на месте. В {@link BindingMode#OVERRIDE} добавляет копии холдеров родителя,
	 * в остальных режимах убирает их
	 */
	public void setMode(@NotNull BindingMode mode) {
		// Without a loaded parent, or with an unchanged mode, this does nothing and does not mark
		// the config dirty.
		if (this.parent == null || this.parentConfig == null || this.mode == mode) {
			return;
		}
		this.mode = mode;
		if (mode == BindingMode.OVERRIDE) {
			for (ParticleHolder holder : this.parentConfig.getHolders()) {
				// The same instance goes into both collections so the later removeAll finds it.
				ParticleHolder copy = holder.copy();
				this.parentHolders.add(copy);
				this.config.getHolders().add(copy);
			}
		} else {
			// removeAll asks parentHolders.contains, which compares by identity. Own holders equal
			// to a parent holder therefore stay.
			this.config.getHolders().removeAll(this.parentHolders);
			this.parentHolders.clear();
		}
		this.markDirty();
	}

	public boolean hasOriginal() {
		return this.originalConfig != null;
	}

	/**
	 * Копия значения поля из исходного конфига
	 */
	public @Nullable Object getOriginalValue(@NotNull String field) {
		// A copy is returned so callers cannot change the snapshot. The result is null for drafts,
		// which have no original.
		return this.originalConfig == null ? null : FieldValues.copy(FieldPath.resolve(this.originalConfig, field));
	}

	/**
	 * Ключ унаследован: есть родитель в {@link BindingMode#LINK}, ключ визуальный и не перекрыт
	 */
	public boolean isInherited(@NotNull String rootKey) {
		// Outside LINK, or without a parent, no key is either inherited or overridden.
		return this.mode == BindingMode.LINK && this.parent != null && ParticleConfig.VISUAL_KEYS.contains(rootKey) && !this.overriddenKeys.contains(rootKey);
	}

	public boolean isOverridden(@NotNull String rootKey) {
		return this.mode == BindingMode.LINK && this.parent != null && ParticleConfig.VISUAL_KEYS.contains(rootKey) && this.overriddenKeys.contains(rootKey);
	}

	/**
	 * Отмечает ключ как перекрытый своим значением
	 */
	public void overrideKey(@NotNull String rootKey) {
		this.overriddenKeys.add(rootKey);
		this.markDirty();
	}

	/**
	 * Снимает перекрытие ключа и заново подставляет неперекрытые поля родителя
	 */
	public void resetKey(@NotNull String rootKey) {
		this.overriddenKeys.remove(rootKey);
		if (this.parentConfig != null) {
			// Every non-overridden visual field is reapplied from a fresh parent copy, not just
			// rootKey.
			this.config.copyVisualFrom(EditorConfigsIndex.deepCopy(this.parentConfig), this.overriddenKeys);
		}
		this.markDirty();
	}

	/**
	 * Пространство имён для сохранения: в {@link BindingMode#OVERRIDE} - родительское
	 */
	public @NotNull String getNamespace() {
		return this.mode == BindingMode.OVERRIDE && this.parent != null ? this.parent.namespace() : this.session.getNamespace();
	}

	public @NotNull String getTargetPath() {
		return this.mode == BindingMode.OVERRIDE && this.parent != null ? this.parent.path() : this.path;
	}

	public @NotNull String getFullPath() {
		String namespace = this.getNamespace();
		String path = this.getTargetPath();
		// For example, "inventory_particles" with "a/b" gives "a/b"; another namespace "ns" gives
		// "ns:a/b".
		return namespace.equals(InventoryParticles.MOD_ID) ? path : "%s:%s".formatted(namespace, path);
	}

	/**
	 * Последний сегмент пути
	 */
	public @NotNull String getShortPath() {
		String path = this.getTargetPath();
		int separatorIndex = path.lastIndexOf('/');
		// For example, "sparkles/gold" gives "gold", and a path without '/' is returned whole.
		return separatorIndex == -1 ? path : path.substring(separatorIndex + 1);
	}

	public @NotNull Path getTargetFile() {
		return this.session.getWorkFolder().resolve(ParticlesPackLayout.particlesFolder(this.getNamespace())).resolve(this.getTargetPath() + ".json");
	}

	/**
	 * Сохраняет конфиг в рабочую папку пака. {@code copy_visual_from} выставляется из режима;
	 * в {@link BindingMode#LINK} пишутся только перекрытые ключи, ссылка на родителя и холдеры
	 */
	public void apply() throws IOException {
		if (this.mode == BindingMode.LINK && this.parent != null) {
			// The reference is built from the parent's namespace and path, so it follows a changed
			// parent.
			this.config.setCopyVisualFrom(getReference(this.parent));
		} else {
			this.config.setCopyVisualFrom(null);
		}

		// Outside LINK the key filter stays null.
		Set<String> written = null;
		if (this.mode == BindingMode.LINK) {
			written = new HashSet<>(this.overriddenKeys);
			written.add("copy_visual_from");
			written.add("holders");
		}
		Path file = this.getTargetFile();
		// Creates any missing folders for nested paths.
		Files.createDirectories(file.getParent());
		Files.writeString(file, ParticleConfigWriter.write(this.config, written), StandardCharsets.UTF_8);
		// The flag is cleared only after the write succeeds. On IOException the config stays
		// dirty.
		this.dirty = false;
		this.session.markDirty();
	}

	private static @NotNull ResourceLocation getReference(@NotNull EditorConfigEntry parent) {
		return InventoryParticles.id(parent.namespace(), parent.path());
	}
}
