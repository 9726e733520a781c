// Stand-in for Minecraft's SystemToast: a title and a message shown in the corner for five seconds.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public record SystemToast(Component title, Component message, long shownAt) {
	public static final long DISPLAY_TIME = 5000L;

	public SystemToast(Component title, Component message) {
		this(title, message, System.currentTimeMillis());
	}

	public boolean isVisible(long now) {
		return now - this.shownAt < DISPLAY_TIME;
	}
}
