// Stand-in for Minecraft's Font: a fixed-width font, 6 px a character and 9 px a line, that measures and wraps text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
	public static final int CHAR_WIDTH = 6;

	public final int lineHeight = 9;

	public int width(String text) {
		return text.codePointCount(0, text.length()) * CHAR_WIDTH;
	}

	public int width(FormattedText text) {
		return this.width(text.getString());
	}

	public int width(FormattedCharSequence text) {
		int[] count = new int[1];
		text.accept((position, style, codePoint) -> {
			count[0]++;
			return true;
		});
		return count[0] * CHAR_WIDTH;
	}

	/**
	 * The longest start of {@code text} that fits in {@code maxWidth}.
	 */
	public String plainSubstrByWidth(String text, int maxWidth) {
		int chars = Math.max(0, maxWidth / CHAR_WIDTH);
		return text.codePointCount(0, text.length()) <= chars ? text : text.substring(0, text.offsetByCodePoints(0, chars));
	}

	/**
	 * Breaks the text into lines of at most {@code maxWidth}, at spaces where it can; a word longer
	 * than a line is cut. Line breaks in the text are kept.
	 */
	public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
		Style style = text instanceof Component component ? component.getStyle() : Style.EMPTY;
		int chars = Math.max(1, maxWidth / CHAR_WIDTH);
		List<FormattedCharSequence> lines = new ArrayList<>();
		for (String paragraph : text.getString().split("\n", -1)) {
			String rest = paragraph;
			while (rest.length() > chars) {
				int end = rest.lastIndexOf(' ', chars);
				int cut = end > 0 ? end : chars;
				lines.add(FormattedCharSequence.forward(rest.substring(0, cut), style));
				rest = rest.substring(end > 0 ? cut + 1 : cut);
			}
			lines.add(FormattedCharSequence.forward(rest, style));
		}
		return lines;
	}
}
