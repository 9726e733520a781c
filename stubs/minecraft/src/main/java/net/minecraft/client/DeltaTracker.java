// Stand-in for Minecraft's DeltaTracker: how much time, in ticks of 50 ms, the last frame took.
package net.minecraft.client;

public interface DeltaTracker {
	float getRealtimeDeltaTicks();

	class Timer implements DeltaTracker {
		private static final float MILLIS_PER_TICK = 50.0F;

		private long lastMillis = -1;
		private float realtimeDeltaTicks;

		/**
		 * Called by the host at the start of each frame with the current time.
		 */
		public void advanceTime(long timeMillis) {
			this.realtimeDeltaTicks = this.lastMillis < 0 ? 0.0F : (timeMillis - this.lastMillis) / MILLIS_PER_TICK;
			this.lastMillis = timeMillis;
		}

		@Override
		public float getRealtimeDeltaTicks() {
			return this.realtimeDeltaTicks;
		}
	}
}
