// Stand-in for DataFixerUpper's MapCodec: reads and writes some keys of a map, as the fields of a record. The
// stand-in hands a map over as a plain Map of its keys.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
	public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

	/**
	 * Adds this codec's keys to {@code prefix}.
	 */
	public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix);

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return RecordCodecBuilder.of(getter, this);
	}

	/**
	 * A codec of a whole map holding this codec's keys.
	 */
	public Codec<A> codec() {
		MapCodec<A> mapCodec = this;
		return new Codec<>() {
			@Override
			public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
				return ops.getMap(input).flatMap(map -> mapCodec.decode(ops, map)).map(value -> Pair.of(value, ops.empty()));
			}

			@Override
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
				return mapCodec.encode(input, ops, new LinkedHashMap<>()).map(ops::createMap);
			}
		};
	}

	/**
	 * Where reading fails (a missing or unreadable value), {@code value} is read instead; writing is unchanged.
	 */
	public MapCodec<A> orElse(A value) {
		return this.orElseGet(() -> value);
	}

	/**
	 * As {@link #orElse}, with a value made anew each time.
	 */
	public MapCodec<A> orElseGet(Supplier<? extends A> value) {
		MapCodec<A> mapCodec = this;
		return new MapCodec<>() {
			@Override
			public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
				DataResult<A> result = mapCodec.decode(ops, input);
				return result.result().isPresent() ? result : DataResult.success(value.get());
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> prefix) {
				return mapCodec.encode(input, ops, prefix);
			}
		};
	}
}
