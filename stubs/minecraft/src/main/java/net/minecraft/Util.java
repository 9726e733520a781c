// Stand-in for Minecraft's Util: the platform's "open" action.
package net.minecraft;

import java.nio.file.Path;
import java.util.logging.Logger;

public class Util {
	private static final Logger LOGGER = Logger.getLogger("Util");

	public static OS getPlatform() {
		return OS.UNKNOWN;
	}

	public enum OS {
		UNKNOWN;

		/**
		 * No file manager is started: the path asked for is logged.
		 */
		public void openPath(Path path) {
			LOGGER.info("Opening " + path.toAbsolutePath());
		}
	}
}
