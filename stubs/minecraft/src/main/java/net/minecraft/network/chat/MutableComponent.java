// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
	private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

	@Nullable
	private final String text;
	@Nullable
	private final String key;
	@Nullable
	private final String fallback;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(@Nullable String text, @Nullable String key, @Nullable String fallback, Object[] args) {
		this.text = text;
		this.key = key;
		this.fallback = fallback;
		this.args = args;
	}

	public MutableComponent withStyle(ChatFormatting formatting) {
		// Keeps only the format's colour and drops the old style; Minecraft merges the format into
		// the existing style and keeps its other parts.
		this.style = new Style(formatting.getColor());
		return this;
	}

	public MutableComponent append(String text) {
		return this.append(Component.literal(text));
	}

	public MutableComponent append(Component sibling) {
		this.siblings.add(sibling);
		return this;
	}

	@Override
	public Style getStyle() {
		return this.style;
	}

	@Override
	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(this.text, this.key, this.fallback, this.args);
		copy.style = this.style;
		this.siblings.forEach(sibling -> copy.siblings.add(sibling.copy()));
		return copy;
	}

	/**
	 * Its own text, translated and with its arguments filled in, without the siblings.
	 */
	private String getContents() {
		if (this.key == null) {
			return this.text;
		}
		String format = Language.getInstance().getOrDefault(this.key, this.fallback != null ? this.fallback : this.key);
		Matcher matcher = FORMAT.matcher(format);
		StringBuilder builder = new StringBuilder();
		int next = 0;
		while (matcher.find()) {
			String replacement = "%";
			if (matcher.group(2).equals("s")) {
				int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
				Object arg = index < this.args.length ? this.args[index] : "";
				replacement = arg instanceof Component component ? component.getString() : String.valueOf(arg);
			}
			matcher.appendReplacement(builder, Matcher.quoteReplacement(replacement));
		}
		return matcher.appendTail(builder).toString();
	}

	@Override
	public String getString() {
		StringBuilder builder = new StringBuilder(this.getContents());
		this.siblings.forEach(sibling -> builder.append(sibling.getString()));
		return builder.toString();
	}

	@Override
	public FormattedCharSequence getVisualOrderText() {
		List<FormattedCharSequence> parts = new ArrayList<>();
		parts.add(FormattedCharSequence.forward(this.getContents(), this.style));
		for (Component sibling : this.siblings) {
			FormattedCharSequence part = sibling.getVisualOrderText();
			parts.add(sink -> part.accept((position, style, codePoint) -> sink.accept(position, style.applyTo(this.style), codePoint)));
		}
		return FormattedCharSequence.composite(parts);
	}

	@Override
	public String toString() {
		return this.getString();
	}
}
