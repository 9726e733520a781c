package net.dranono.ip.editor;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/**
 * Information about a single resource pack suitable for editing and its scanned contents.
 *
 * @param packId       the resource pack ID ({@code file/<fileName>})
 * @param fileName     the name of the zip archive or folder on disk
 * @param title        the title of the pack
 * @param path         the full path of the zip archive or pack folder on disk
 * @param archive      {@code true} if the pack is a zip archive, {@code false} if it's a folder
 * @param enabled      {@code true} if the pack is selected in the pack repository, {@code false} otherwise
 * @param content      the contents scanned from the pack, or {@code null} if it has not been scanned yet
 */
public record ParticlesPackInfo(String packId, String fileName, Component title, Path path, boolean archive, boolean enabled, @Nullable PackContent content) {

	/**
	 * @return a copy of this info with the given {@code content}
	 */
	public ParticlesPackInfo withContent(PackContent content) {
		// Every other field is carried over unchanged, including the enabled flag taken when this
		// info was built.
		return new ParticlesPackInfo(this.packId, this.fileName, this.title, this.path, this.archive, this.enabled, content);
	}

	/**
	 * @return {@code true} if the pack has been scanned, {@code false} otherwise
	 */
	public boolean isScanned() {
		return this.content != null;
	}

	/**
	 * @return the amount of particle configs in the pack
	 */
	public int particleConfigs() {
		// An unscanned pack reports zero, not unknown.
		return this.content == null ? 0 : this.content.particleConfigs();
	}

	/**
	 * @return the amount of particle-family configs in the pack
	 */
	public int familyConfigs() {
		return this.content == null ? 0 : this.content.familyConfigs();
	}

	/**
	 * @return {@code true} if the pack stores its data in the legacy folder layout, {@code false} otherwise
	 */
	public boolean legacyLayout() {
		// Unscanned packs report the current layout.
		return this.content != null && this.content.legacyLayout();
	}

	/**
	 * @return {@code true} if the pack contains particle or particle-family configs, {@code false} otherwise
	 */
	public boolean hasConfigs() {
		// This is always false before scanning, because both counts are zero then.
		return this.particleConfigs() + this.familyConfigs() > 0;
	}

	/**
	 * Narrows down the main namespace of this pack.<br><br>
	 * In case the pack uses more than one namespace, the alphabetically first one is used.
	 * If the pack uses no namespace (not scanned or pack is empty), a namespace derived from
	 * the pack's file name is used instead
	 *
	 * @return the main namespace
	 */
	public String getMainNamespace() {
		// Namespaces come from an unordered set, so sorting is what makes the choice repeatable.
		// Natural String order is case-sensitive.
		Set<String> namespaces = this.content == null ? Set.of() : this.content.namespaces();

		// With no namespaces, the file name decides. This also applies to a scanned pack that has
		// no configs.
		return namespaces.stream().sorted().findFirst().orElseGet(() -> PackNamespaceUtils.toNamespace(this.fileName));
	}

	/**
	 * The result of scanning a pack's contents.
	 *
	 * @param namespaces        the namespaces the pack's config files are stored in
	 * @param particleConfigs   the amount of particle configs
	 * @param familyConfigs     the amount of particle-family configs
	 * @param legacyLayout      {@code true} if the pack stores its data in the legacy folder layout, {@code false} otherwise
	 */
	public record PackContent(Set<String> namespaces, int particleConfigs, int familyConfigs, boolean legacyLayout) {

	}

}
