package net.dranono.ip.editor;

import java.util.List;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.atlas.InventoryParticlesAtlasManager;

/**
 * Resource pack folder layout of particle files.
 */
public class ParticlesPackLayout {

	public static final String FAMILY_TEXTURES_FOLDER_NAME = "family";
	/**
	 * This follows the atlas manager's folder id, so both stay in step.
	 */
	public static final String ATLAS_FILE_NAME = InventoryParticlesAtlasManager.FOLDER_ID.getPath();

	/**
	 * The atlas file name used by the legacy folder layout
	 */
	public static final String LEGACY_ATLAS_FILE_NAME = "iparticles";
	/**
	 * The legacy folder layout folders and their current counterparts, relative to the
	 * {@code assets/<namespace>} folder
	 */
	public static final List<LegacyFolder> LEGACY_FOLDERS = List.of(
			new LegacyFolder("iparticles", "particles"),
			new LegacyFolder("ifamilies", "families"),
			new LegacyFolder("spawn_areas", "spawn_areas"),
			new LegacyFolder("textures/iparticles", "textures/particles"),
			new LegacyFolder("textures/ifamily", "textures/family")
	);

	public static String assetsFolder(String namespace) {
		// Paths always use '/' so they match zip entry names and the normalized folder paths used
		// by the scanner.
		return "assets/%s".formatted(namespace);
	}

	public static String modFolder(String namespace) {
		return "%s/%s".formatted(ParticlesPackLayout.assetsFolder(namespace), InventoryParticles.MOD_ID);
	}

	public static String particlesFolder(String namespace) {
		return "%s/%s".formatted(ParticlesPackLayout.modFolder(namespace), "particles");
	}

	public static String familiesFolder(String namespace) {
		return "%s/%s".formatted(ParticlesPackLayout.modFolder(namespace), "families");
	}

	public static String spawnAreasFolder(String namespace) {
		return "%s/%s".formatted(ParticlesPackLayout.modFolder(namespace), "spawn_areas");
	}

	public static String particleTexturesFolder(String namespace) {
		return ParticlesPackLayout.texturesFolder(namespace, "particles");
	}

	public static String familyTexturesFolder(String namespace) {
		return ParticlesPackLayout.texturesFolder(namespace, ParticlesPackLayout.FAMILY_TEXTURES_FOLDER_NAME);
	}

	private static String texturesFolder(String namespace, String folderName) {
		// Textures sit under assets/<ns>/textures/, not under modFolder. For example, ("foo",
		// "family") gives "assets/foo/textures/inventory_particles/family".
		return "%s/textures/%s/%s".formatted(ParticlesPackLayout.assetsFolder(namespace), InventoryParticles.MOD_ID, folderName);
	}

	/**
	 * @return {@code true} if the given {@code path} is a particle/family config file, {@code false} otherwise
	 */
	public static boolean isConfigFile(String path) {
		// The suffix check is case-sensitive, so ".JSON" files are not counted.
		return path.endsWith(".json") || path.endsWith(".json5");
	}

	/**
	 * A single legacy folder mapped to its current counterpart, relative to the {@code assets/<namespace>} folder
	 */
	public record LegacyFolder(String legacyPath, String newPath) {

		public String legacyFolder(String namespace) {
			return "%s/%s".formatted(ParticlesPackLayout.assetsFolder(namespace), this.legacyPath);
		}

		public String newFolder(String namespace) {
			// "textures/iparticles" with "foo" maps to
			// "assets/foo/textures/inventory_particles/particles". "ifamilies" maps to
			// "assets/foo/inventory_particles/families".
			return this.newPath.startsWith("textures/") ?
					"%s/textures/%s/%s".formatted(ParticlesPackLayout.assetsFolder(namespace), InventoryParticles.MOD_ID, this.newPath.substring("textures/".length())) :
					"%s/%s".formatted(ParticlesPackLayout.modFolder(namespace), this.newPath);
		}

	}

}
