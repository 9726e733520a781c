package net.dranono.ip.utils;

import java.util.HexFormat;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * ARGB colours as ints (0xAARRGGBB).
 */
public class ArgbUtils2 {

	/**
	 * The colour whose every channel is the mean of that channel over {@code colors}.
	 */
	public static int mix(List<Integer> colors) {
		int color = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int channel = shift;
			color |= (int) Math.round(colors.stream().mapToInt(c -> c >>> channel & 0xFF).average().orElse(0)) << shift;
		}
		return color;
	}

	/**
	 * Channel by channel, {@code delta} (0 to 1) of the way from {@code from} to {@code to}.
	 */
	public static int lerp(int from, int to, float delta) {
		int color = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int start = from >>> shift & 0xFF;
			color |= Math.round(start + ((to >>> shift & 0xFF) - start) * delta) << shift;
		}
		return color;
	}

	/**
	 * "#rrggbb" (opaque) or "#aarrggbb"; null for any other text.
	 */
	public static @Nullable Integer parseHex(String text) {
		String digits = text.startsWith("#") ? text.substring(1) : "";
		if (digits.length() != 6 && digits.length() != 8 || !digits.chars().allMatch(HexFormat::isHexDigit)) {
			return null;
		}
		int color = HexFormat.fromHexDigits(digits);
		return digits.length() == 6 ? 0xFF000000 | color : color;
	}
}
