// Stand-in for mossylib's MossyLoader: the game's config folder and whether this is a development run.
package net.dranono.mossylib.loader;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

public class MossyLoader {
	/**
	 * {@code <game folder>/config}, absolute and normalized.
	 */
	public static Path getConfigDir() {
		return Minecraft.getInstance().gameDirectory.toPath().resolve("config").toAbsolutePath().normalize();
	}

	/**
	 * Set by the system property {@code fabric.development}, as the mod loader does.
	 */
	public static boolean isDevelopmentEnvironment() {
		return Boolean.getBoolean("fabric.development");
	}
}
