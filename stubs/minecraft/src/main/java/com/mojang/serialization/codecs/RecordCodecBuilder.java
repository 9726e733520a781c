// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec of an object made from the map codecs of its fields,
// each with the getter that reads it. The stand-in offers the group sizes the ip mod's codecs use.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
	private final Function<O, F> getter;
	private final MapCodec<F> codec;

	private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
		this.getter = getter;
		this.codec = codec;
	}

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
		return new RecordCodecBuilder<>(getter, codec);
	}

	public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
		RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
		return record.codec.codec();
	}

	/**
	 * Reads every field in order, then builds the object from their values; writes every field from its getter.
	 */
	@SafeVarargs
	private static <O> RecordCodecBuilder<O, O> build(Function<List<Object>, O> constructor, RecordCodecBuilder<O, ?>... fields) {
		return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
			@Override
			public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
				// The first field that fails ends decoding with that field's error alone, and
				// later fields are not read, whereas DataFixerUpper's builder reads every field
				// and joins the errors of all that fail.
				DataResult<List<Object>> result = DataResult.success(new ArrayList<>());
				for (RecordCodecBuilder<O, ?> field : fields) {
					result = result.flatMap(values -> field.codec.decode(ops, input).map(value -> {
						values.add(value);
						return values;
					}));
				}
				return result.map(constructor);
			}

			@Override
			public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
				DataResult<Map<String, T>> result = DataResult.success(prefix);
				for (RecordCodecBuilder<O, ?> field : fields) {
					result = result.flatMap(map -> ((RecordCodecBuilder<O, Object>) field).codec.encode(field.getter.apply(input), ops, map));
				}
				return result;
			}
		});
	}

	public static final class Instance<O> {
		public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) {
			return new P1<>(f1);
		}

		public <F1, F2> P2<O, F1, F2> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
			return new P2<>(f1, f2);
		}

		public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
			return new P3<>(f1, f2, f3);
		}

		public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
			return new P5<>(f1, f2, f3, f4, f5);
		}

		public <F1, F2, F3, F4, F5, F6, F7, F8> P8<O, F1, F2, F3, F4, F5, F6, F7, F8> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8) {
			return new P8<>(f1, f2, f3, f4, f5, f6, f7, f8);
		}

		public <F1, F2, F3, F4, F5, F6, F7, F8, F9> P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9) {
			return new P9<>(f1, f2, f3, f4, f5, f6, f7, f8, f9);
		}
	}

	public record P1<O, F1>(RecordCodecBuilder<O, F1> f1) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> function) {
			return build(v -> function.apply((F1) v.get(0)), this.f1);
		}
	}

	public record P2<O, F1, F2>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<F1, F2, O> function) {
			return build(v -> function.apply((F1) v.get(0), (F2) v.get(1)), this.f1, this.f2);
		}
	}

	public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<F1, F2, F3, O> function) {
			return build(v -> function.apply((F1) v.get(0), (F2) v.get(1), (F3) v.get(2)), this.f1, this.f2, this.f3);
		}
	}

	public record P5<O, F1, F2, F3, F4, F5>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> function) {
			return build(v -> function.apply((F1) v.get(0), (F2) v.get(1), (F3) v.get(2), (F4) v.get(3), (F5) v.get(4)), this.f1, this.f2, this.f3, this.f4, this.f5);
		}
	}

	public record P8<O, F1, F2, F3, F4, F5, F6, F7, F8>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function8<F1, F2, F3, F4, F5, F6, F7, F8, O> function) {
			return build(v -> function.apply((F1) v.get(0), (F2) v.get(1), (F3) v.get(2), (F4) v.get(3), (F5) v.get(4), (F6) v.get(5), (F7) v.get(6), (F8) v.get(7)), this.f1, this.f2, this.f3, this.f4, this.f5, this.f6, this.f7, this.f8);
		}
	}

	public record P9<O, F1, F2, F3, F4, F5, F6, F7, F8, F9>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6, RecordCodecBuilder<O, F7> f7, RecordCodecBuilder<O, F8> f8, RecordCodecBuilder<O, F9> f9) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function9<F1, F2, F3, F4, F5, F6, F7, F8, F9, O> function) {
			return build(v -> function.apply((F1) v.get(0), (F2) v.get(1), (F3) v.get(2), (F4) v.get(3), (F5) v.get(4), (F6) v.get(5), (F7) v.get(6), (F8) v.get(7), (F9) v.get(8)), this.f1, this.f2, this.f3, this.f4, this.f5, this.f6, this.f7, this.f8, this.f9);
		}
	}

	/**
	 * Function3 to Function9 are nested here, while DataFixerUpper declares its FunctionN
	 * interfaces in com.mojang.datafixers.util.
	 */
	public interface Function3<T1, T2, T3, R> {
		R apply(T1 t1, T2 t2, T3 t3);
	}

	public interface Function5<T1, T2, T3, T4, T5, R> {
		R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
	}

	public interface Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> {
		R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8);
	}

	public interface Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {
		R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9);
	}
}
