// Stand-in for Minecraft's text Style, cut to the one part the stand-in paints: an RGB colour, or none.
package net.minecraft.network.chat;

import org.jetbrains.annotations.Nullable;

public record Style(@Nullable Integer color) {
	public static final Style EMPTY = new Style(null);

	/**
	 * A child's own colour wins over its parent's.
	 */
	public Style applyTo(Style parent) {
		return this.color == null ? parent : this;
	}
}
