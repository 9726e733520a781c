// Stand-in for mossylib's MossyAnnouncements: the registered announcements; the host asks which are due and closes
// each with the user's choice, after which it is not due again in this run.
package net.dranono.mossylib.announcement;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MossyAnnouncements {
	private static final Map<String, Announcement> REGISTERED = new LinkedHashMap<>();
	private static final Set<String> CLOSED = new HashSet<>();

	/**
	 * An announcement registered again under the same mod and id replaces the first, and is not closed.
	 */
	public static void register(Announcement announcement) {
		REGISTERED.put(announcement.getKey(), announcement);
		CLOSED.remove(announcement.getKey());
	}

	/**
	 * The announcements not closed yet whose condition holds now, in registration order.
	 */
	public static List<Announcement> getDue() {
		return REGISTERED.values().stream().filter(announcement -> !CLOSED.contains(announcement.getKey()) && announcement.isDue()).toList();
	}

	public static void close(Announcement announcement, boolean optionValue) {
		CLOSED.add(announcement.getKey());
		announcement.close(optionValue);
	}
}
