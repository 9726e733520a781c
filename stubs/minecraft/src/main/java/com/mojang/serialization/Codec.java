// Stand-in for DataFixerUpper's Codec: decodes a value from a serialized form and encodes it back.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
	Codec<String> STRING = new Codec<>() {
		@Override
		public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
			return ops.getStringValue(input).map(value -> Pair.of(value, ops.empty()));
		}

		// Writes the string alone and ignores prefix, unlike DataFixerUpper's primitive codecs,
		// which merge the new value into prefix; the numeric codecs below do the same.
		@Override
		public <T> DataResult<T> encode(String input, DynamicOps<T> ops, T prefix) {
			return DataResult.success(ops.createString(input));
		}
	};
	Codec<Integer> INT = numeric(Number::intValue);
	Codec<Float> FLOAT = numeric(Number::floatValue);
	Codec<Double> DOUBLE = numeric(Number::doubleValue);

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

	/**
	 * A list of values; one element that fails fails the whole list.
	 */
	default Codec<List<A>> listOf() {
		Codec<A> codec = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
				// Once an element fails, the later ones are not parsed and no partial list is
				// kept, whereas DataFixerUpper's list codec decodes every element and keeps the
				// decoded ones as a partial result.
				return ops.getStream(input).flatMap(elements -> {
					DataResult<List<A>> result = DataResult.success(new ArrayList<>());
					for (T element : elements.toList()) {
						result = result.flatMap(values -> codec.parse(ops, element).map(value -> {
							values.add(value);
							return values;
						}));
					}
					return result.map(values -> Pair.of(values, ops.empty()));
				});
			}

			@Override
			public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
				// Builds a new list and ignores prefix, where DataFixerUpper's list codec merges
				// the elements into prefix.
				DataResult<List<T>> result = DataResult.success(new ArrayList<>());
				for (A value : input) {
					result = result.flatMap(elements -> codec.encodeStart(ops, value).map(element -> {
						elements.add(element);
						return elements;
					}));
				}
				return result.map(elements -> ops.createList(elements.stream()));
			}
		};
	}

	/**
	 * The value under {@code name} of a map; a missing key fails.
	 */
	default MapCodec<A> fieldOf(String name) {
		Codec<A> codec = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
				T value = input.get(name);
				return value == null ? DataResult.error(() -> "No key " + name + " in " + input.keySet()) : codec.parse(ops, value);
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
				return codec.encodeStart(ops, input).map(value -> {
					prefix.put(name, value);
					return prefix;
				});
			}
		};
	}

	/**
	 * The value under {@code name}, empty where the key is missing; an empty value writes no key.
	 */
	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		MapCodec<A> field = this.fieldOf(name);
		return new MapCodec<>() {
			@Override
			public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
				return input.containsKey(name) ? field.decode(ops, input).map(Optional::of) : DataResult.success(Optional.empty());
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> prefix) {
				return input.isPresent() ? field.encode(input.get(), ops, prefix) : DataResult.success(prefix);
			}
		};
	}

	/**
	 * Reads with {@code first}, else with {@code second}; writes with the side the value holds.
	 */
	static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
		return new Codec<>() {
			@Override
			public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
				DataResult<Pair<Either<F, S>, T>> left = first.decode(ops, input).map(pair -> Pair.of(Either.left(pair.getFirst()), pair.getSecond()));
				// Where both sides fail, only the second side's error comes back, while
				// DataFixerUpper's either codec reports both errors or a partial result.
				return left.result().isPresent() ? left : second.decode(ops, input).map(pair -> Pair.of(Either.right(pair.getFirst()), pair.getSecond()));
			}

			@Override
			public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
				return input.map(value -> first.encode(value, ops, prefix), value -> second.encode(value, ops, prefix));
			}
		};
	}

	/**
	 * The map fields of {@code first}, else those of {@code second}.
	 */
	static <F, S> MapCodec<Either<F, S>> mapEither(MapCodec<F> first, MapCodec<S> second) {
		return new MapCodec<>() {
			@Override
			public <T> DataResult<Either<F, S>> decode(DynamicOps<T> ops, Map<String, T> input) {
				DataResult<Either<F, S>> left = first.decode(ops, input).map(Either::left);
				return left.result().isPresent() ? left : second.decode(ops, input).map(Either::right);
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(Either<F, S> input, DynamicOps<T> ops, Map<String, T> prefix) {
				return input.map(value -> first.encode(value, ops, prefix), value -> second.encode(value, ops, prefix));
			}
		};
	}

	/**
	 * A codec made when first used, for codecs whose classes refer to each other while they are set up.
	 */
	static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> delegate) {
		return new Codec<>() {
			@Override
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
				// The supplier is called on every decode and encode, whereas DataFixerUpper's
				// lazyInitialized asks it once and keeps the codec.
				return delegate.get().decode(ops, input);
			}

			@Override
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
				return delegate.get().encode(input, ops, prefix);
			}
		};
	}

	private static <N extends Number> Codec<N> numeric(Function<Number, N> convert) {
		return new Codec<>() {
			@Override
			public <T> DataResult<Pair<N, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getNumberValue(input).map(value -> Pair.of(convert.apply(value), ops.empty()));
			}

			@Override
			public <T> DataResult<T> encode(N input, DynamicOps<T> ops, T prefix) {
				return DataResult.success(ops.createNumeric(input));
			}
		};
	}
}
