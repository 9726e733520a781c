// Stand-in for mossylib's Announcement: a one-time notice of a mod (id "<version>/<name>"), due while its condition
// holds, shown under its group's title or as its message, with an optional yes/no choice handed to the mod when the
// user closes it. The option's default and the delay before it can be closed are taken and not kept.
package net.dranono.mossylib.announcement;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class Announcement {
	private final String key;
	@Nullable
	private final AnnouncementGroup group;
	private final Component message;
	private final BooleanSupplier condition;
	private final Consumer<Boolean> option;

	private Announcement(String key, @Nullable AnnouncementGroup group, Component message, BooleanSupplier condition, Consumer<Boolean> option) {
		this.key = key;
		this.group = group;
		this.message = message;
		this.condition = condition;
		this.option = option;
	}

	public static Builder builder(String modId, String id) {
		return new Builder(modId + ":" + id);
	}

	String getKey() {
		return this.key;
	}

	@Nullable
	AnnouncementGroup getGroup() {
		return this.group;
	}

	/**
	 * The group's title where it has a group, else its message.
	 */
	Component getTitle() {
		return this.group != null ? this.group.title() : this.message;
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
		@Nullable
		private AnnouncementGroup group;
		private Component message = Component.empty();
		private BooleanSupplier condition = () -> true;
		private Consumer<Boolean> option = value -> {
		};

		private Builder(String key) {
			this.key = key;
		}

		public Builder group(AnnouncementGroup group) {
			this.group = group;
			return this;
		}

		public Builder message(Component message) {
			this.message = message;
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
			return new Announcement(this.key, this.group, this.message, this.condition, this.option);
		}
	}
}
