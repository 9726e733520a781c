// Stand-in for Minecraft's RandomSource: a source of random numbers, over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	static RandomSource create() {
		Random random = new Random();
		return random::nextInt;
	}

	/**
	 * From 0 to {@code bound - 1}.
	 */
	int nextInt(int bound);

	default int nextIntBetweenInclusive(int min, int max) {
		return this.nextInt(max - min + 1) + min;
	}
}
