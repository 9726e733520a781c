// Stand-in for Minecraft's Util: the platform's "open" action, the background workers and a millisecond clock.
package net.minecraft;

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class Util {
	private static final Logger LOGGER = Logger.getLogger("Util");
	private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newFixedThreadPool(2, task -> {
		Thread thread = new Thread(task, "Worker-Main");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * A clock in milliseconds, for measuring spans of time.
	 */
	public static long getMillis() {
		return System.nanoTime() / 1_000_000L;
	}

	public static ExecutorService backgroundExecutor() {
		return BACKGROUND_EXECUTOR;
	}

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
