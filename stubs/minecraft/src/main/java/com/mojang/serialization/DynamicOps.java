// Stand-in for DataFixerUpper's DynamicOps: how codecs build and read one serialized form. Maps are handed over
// as plain Maps of their keys.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();

	T createString(String value);

	DataResult<String> getStringValue(T input);

	T createNumeric(Number value);

	DataResult<Number> getNumberValue(T input);

	T createList(Stream<T> values);

	DataResult<Stream<T>> getStream(T input);

	T createMap(Map<String, T> values);

	/**
	 * The entries of a map, in their order; entries holding nothing are left out.
	 */
	DataResult<Map<String, T>> getMap(T input);
}
