// Stand-in for mossylib's MossyAnnouncements: the registered announcements; the host asks which are due and closes
// each with the user's choice, after which it is not due again in this run. When the host opens its first screen
// after the first resource reload, it shows the announcements due then before that screen, one after another.
package net.dranono.mossylib.announcement;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.dranono.mossylib.gui.screen.MossyChoiceScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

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

	/**
	 * Opens the host's first screen behind the announcements due now, each a choice screen whose parent is the next:
	 * its group option (where it has a group) closes it with true, its Continue with false.
	 */
	public static void showDue(Screen screen) {
		List<Announcement> due = getDue();
		Screen next = screen;
		for (int index = due.size() - 1; index >= 0; index--) {
			Announcement announcement = due.get(index);
			MossyChoiceScreen.Builder choices = MossyChoiceScreen.builder(next, announcement.getTitle(), Component.empty());
			if (announcement.getGroup() != null) {
				choices.row(MossyChoiceScreen.choice(announcement.getGroup().optionLabel(), () -> close(announcement, true)));
			}
			next = choices.row(MossyChoiceScreen.choice(CommonComponents.GUI_CONTINUE, () -> close(announcement, false))).build();
		}
		Minecraft.getInstance().setScreen(next);
	}
}
