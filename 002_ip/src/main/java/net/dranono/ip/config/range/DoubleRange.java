package net.dranono.ip.config.range;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

import lombok.Getter;

/**
 * Numbers from min to max, both included. Written as {@code [min, max]}.
 */
@Getter
public class DoubleRange {

	public static final Codec<DoubleRange> CODEC = Codec.DOUBLE.listOf().comapFlatMap(
			values -> values.size() == 2 ? DataResult.success(new DoubleRange(values.get(0), values.get(1))) : DataResult.error(() -> "Expected [min, max]: " + values),
			range -> List.of(range.min, range.max)
	);

	// The editor's range row takes the first two fields as min and max.
	private double min;
	private double max;

	public DoubleRange(double min, double max) {
		this.min = min;
		this.max = max;
	}
}
