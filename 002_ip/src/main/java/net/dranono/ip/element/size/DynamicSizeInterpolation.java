package net.dranono.ip.element.size;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

import lombok.Getter;

import org.jetbrains.annotations.Nullable;

/**
 * How a size goes from one keyframe to the next, known by its id: "none" keeps a keyframe's size until the
 * next one, "linear" moves evenly between them.
 */
@Getter
public class DynamicSizeInterpolation {

	public static final DynamicSizeInterpolation NO_INTERPOLATION = new DynamicSizeInterpolation("none");
	public static final DynamicSizeInterpolation LINEAR_INTERPOLATION = new DynamicSizeInterpolation("linear");
	private static final List<DynamicSizeInterpolation> VALUES = List.of(NO_INTERPOLATION, LINEAR_INTERPOLATION);

	public static final Codec<DynamicSizeInterpolation> CODEC = Codec.STRING.comapFlatMap(id -> {
		DynamicSizeInterpolation interpolation = find(id);
		return interpolation == null ? DataResult.error(() -> "Unknown interpolation: " + id) : DataResult.success(interpolation);
	}, DynamicSizeInterpolation::getId);

	private final String id;

	private DynamicSizeInterpolation(String id) {
		this.id = id;
	}

	/**
	 * Null for an unknown id.
	 */
	public static @Nullable DynamicSizeInterpolation find(String id) {
		return VALUES.stream().filter(interpolation -> interpolation.id.equals(id)).findFirst().orElse(null);
	}

	/**
	 * The value at {@code delta} (0 to 1) of the way from {@code from} to {@code to}.
	 */
	public double interpolate(double from, double to, double delta) {
		return this.id.equals(LINEAR_INTERPOLATION.id) ? from + (to - from) * delta : from;
	}
}
