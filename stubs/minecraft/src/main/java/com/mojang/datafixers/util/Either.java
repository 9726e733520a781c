// Stand-in for DataFixerUpper's Either: holds a left or a right value.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

public final class Either<L, R> {
	private final Optional<L> left;
	private final Optional<R> right;

	private Either(Optional<L> left, Optional<R> right) {
		this.left = left;
		this.right = right;
	}

	/**
	 * A null value throws here at creation, where DataFixerUpper's Either stores it and throws
	 * only once left() reads it.
	 */
	public static <L, R> Either<L, R> left(L value) {
		return new Either<>(Optional.of(value), Optional.empty());
	}

	public static <L, R> Either<L, R> right(R value) {
		return new Either<>(Optional.empty(), Optional.of(value));
	}

	public Optional<L> left() {
		return this.left;
	}

	public Optional<R> right() {
		return this.right;
	}

	public Either<L, R> ifLeft(Consumer<? super L> consumer) {
		this.left.ifPresent(consumer);
		return this;
	}

	public Either<L, R> ifRight(Consumer<? super R> consumer) {
		this.right.ifPresent(consumer);
		return this;
	}

	public <C> C map(Function<? super L, ? extends C> leftMapper, Function<? super R, ? extends C> rightMapper) {
		return this.left.isPresent() ? leftMapper.apply(this.left.get()) : rightMapper.apply(this.right.get());
	}
}
