// Stand-in for DataFixerUpper's DataResult: a value, or an error message with an optional partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public final class DataResult<R> {
	@Nullable
	private final R value;
	@Nullable
	private final Supplier<String> error;

	private DataResult(@Nullable R value, @Nullable Supplier<String> error) {
		this.value = value;
		this.error = error;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	public static <R> DataResult<R> error(Supplier<String> message) {
		return new DataResult<>(null, message);
	}

	/**
	 * Hands the error message to {@code onError}, then gives the value or the partial value.
	 */
	public Optional<R> resultOrPartial(Consumer<String> onError) {
		if (this.error != null) {
			onError.accept(this.error.get());
		}
		return Optional.ofNullable(this.value);
	}

	/**
	 * The value, empty for an error.
	 */
	public Optional<R> result() {
		return this.error == null ? Optional.ofNullable(this.value) : Optional.empty();
	}

	public R getOrThrow() {
		if (this.error != null) {
			throw new IllegalStateException(this.error.get());
		}
		return this.value;
	}

	public <T> DataResult<T> map(Function<? super R, ? extends T> mapper) {
		return new DataResult<>(this.value == null ? null : mapper.apply(this.value), this.error);
	}

	public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> mapper) {
		if (this.error != null) {
			return new DataResult<>(null, this.error);
		}
		return mapper.apply(this.value);
	}
}
