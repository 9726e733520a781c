// Stand-in for Minecraft's FormattedCharSequence: a line of styled characters, handed to a sink.
package net.minecraft.util;

import java.util.List;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
	boolean accept(FormattedCharSink sink);

	static FormattedCharSequence forward(String text, Style style) {
		return sink -> {
			for (int index = 0; index < text.length(); ) {
				// Lone surrogates reach the sink unchanged; Minecraft sends U+FFFD instead.
				int codePoint = text.codePointAt(index);
				if (!sink.accept(index, style, codePoint)) {
					return false;
				}
				index += Character.charCount(codePoint);
			}
			return true;
		};
	}

	static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
		return sink -> parts.stream().allMatch(part -> part.accept(sink));
	}
}
