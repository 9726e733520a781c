// Stand-in for DataFixerUpper's Codec: decodes a value from a serialized form and encodes it back.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.function.Function;

public interface Codec<A> {
	Codec<String> STRING = new Codec<>() {
		@Override
		public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
			return ops.getStringValue(input).map(value -> Pair.of(value, ops.empty()));
		}

		@Override
		public <T> DataResult<T> encode(String input, DynamicOps<T> ops, T prefix) {
			return DataResult.success(ops.createString(input));
		}
	};

	<T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

	<T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

	default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
		return this.encode(input, ops, ops.empty());
	}

	default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
		return this.decode(ops, input).map(Pair::getFirst);
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return this.comapFlatMap(value -> DataResult.success(to.apply(value)), from);
	}

	/**
	 * Decoding may fail in {@code to}; encoding always succeeds through {@code from}.
	 */
	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		Codec<A> codec = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
				return codec.decode(ops, input).flatMap(pair -> to.apply(pair.getFirst()).map(value -> Pair.of((S) value, pair.getSecond())));
			}

			@Override
			public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
				return codec.encode(from.apply(input), ops, prefix);
			}
		};
	}
}
