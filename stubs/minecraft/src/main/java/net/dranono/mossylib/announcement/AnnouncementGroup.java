// Stand-in for mossylib's AnnouncementGroup: announcements shown together under one title, whose option is labelled
// optionLabel.
package net.dranono.mossylib.announcement;

import net.minecraft.network.chat.Component;

public record AnnouncementGroup(String id, Component title, Component optionLabel) {
}
