// Stand-in for DataFixerUpper's DynamicOps: how codecs build and read one serialized form.
package com.mojang.serialization;

public interface DynamicOps<T> {
	T empty();

	T emptyMap();

	T createString(String value);

	DataResult<String> getStringValue(T input);
}
