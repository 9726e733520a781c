package net.dranono.ip.config.range;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

import lombok.Getter;

/**
 * Whole numbers from min to max, both included. Written as {@code [min, max]}.
 */
@Getter
public class IntegerRange {

	public static final Codec<IntegerRange> CODEC = Codec.INT.listOf().comapFlatMap(
			values -> values.size() == 2 ? DataResult.success(new IntegerRange(values.get(0), values.get(1))) : DataResult.error(() -> "Expected [min, max]: " + values),
			range -> List.of(range.min, range.max)
	);

	// The editor's range row takes the first two fields as min and max.
	private int min;
	private int max;

	public IntegerRange(int min, int max) {
		this.min = min;
		this.max = max;
	}
}
