// Stand-in for Minecraft's Component: a piece of chat or GUI text, literal or translated, with a style and siblings.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
	Style getStyle();

	MutableComponent copy();

	FormattedCharSequence getVisualOrderText();

	static MutableComponent literal(String text) {
		return new MutableComponent(text, null, null, new Object[0]);
	}

	static MutableComponent empty() {
		return literal("");
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(null, key, null, args);
	}

	/**
	 * Shows {@code fallback} where the language has no text for {@code key}.
	 */
	static MutableComponent translatableWithFallback(String key, String fallback) {
		return new MutableComponent(null, key, fallback, new Object[0]);
	}
}
