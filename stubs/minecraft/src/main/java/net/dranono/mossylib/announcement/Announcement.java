// Stand-in for mossylib's Announcement: a one-time notice of a mod (id "<version>/<name>"), due while its condition
// holds, with an optional yes/no choice handed to the mod when the user closes it. The stand-in shows no
// announcement screen, so what only that screen would use (group, message, the option's default, the delay before
// it can be closed) is taken and not kept.
package net.dranono.mossylib.announcement;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class Announcement {
	private final String key;
	private final BooleanSupplier condition;
	private final Consumer<Boolean> option;

	private Announcement(String key, BooleanSupplier condition, Consumer<Boolean> option) {
		this.key = key;
		this.condition = condition;
		this.option = option;
	}

	public static Builder builder(String modId, String id) {
		return new Builder(modId + ":" + id);
	}

	String getKey() {
		return this.key;
	}

	boolean isDue() {
		return this.condition.getAsBoolean();
	}

	/**
	 * Hands the user's choice to the mod; without an option nothing happens.
	 */
	void close(boolean optionValue) {
		this.option.accept(optionValue);
	}

	public static class Builder {
		private final String key;
		private BooleanSupplier condition = () -> true;
		private Consumer<Boolean> option = value -> {
		};

		private Builder(String key) {
			this.key = key;
		}

		public Builder group(AnnouncementGroup group) {
			return this;
		}

		public Builder message(Component message) {
			return this;
		}

		public Builder condition(BooleanSupplier condition) {
			this.condition = condition;
			return this;
		}

		public Builder option(boolean defaultValue, Consumer<Boolean> option) {
			this.option = option;
			return this;
		}

		public Builder unlockDelay(int seconds) {
			return this;
		}

		public Announcement build() {
			return new Announcement(this.key, this.condition, this.option);
		}
	}
}
