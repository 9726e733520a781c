// Stand-in for DataFixerUpper's JsonOps: the DynamicOps over Gson's JSON tree.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

public class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();

	protected JsonOps() {
	}

	@Override
	public JsonElement empty() {
		return JsonNull.INSTANCE;
	}

	@Override
	public JsonElement createString(String value) {
		return new JsonPrimitive(value);
	}

	@Override
	public DataResult<String> getStringValue(JsonElement input) {
		if (input instanceof JsonPrimitive primitive && primitive.isString()) {
			return DataResult.success(primitive.getAsString());
		}
		return DataResult.error(() -> "Not a string: " + input);
	}

	@Override
	public JsonElement createNumeric(Number value) {
		return new JsonPrimitive(value);
	}

	@Override
	public DataResult<Number> getNumberValue(JsonElement input) {
		// Booleans fail here, while DataFixerUpper's JsonOps reads true and false as the numbers 1
		// and 0.
		if (input instanceof JsonPrimitive primitive && primitive.isNumber()) {
			return DataResult.success(primitive.getAsNumber());
		}
		return DataResult.error(() -> "Not a number: " + input);
	}

	@Override
	public JsonElement createList(Stream<JsonElement> values) {
		JsonArray array = new JsonArray();
		values.forEach(array::add);
		return array;
	}

	@Override
	public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
		if (input instanceof JsonArray array) {
			return DataResult.success(array.asList().stream());
		}
		return DataResult.error(() -> "Not a list: " + input);
	}

	@Override
	public JsonElement createMap(Map<String, JsonElement> values) {
		JsonObject object = new JsonObject();
		values.forEach(object::add);
		return object;
	}

	@Override
	public DataResult<Map<String, JsonElement>> getMap(JsonElement input) {
		if (!(input instanceof JsonObject object)) {
			return DataResult.error(() -> "Not a map: " + input);
		}
		Map<String, JsonElement> values = new LinkedHashMap<>();
		object.entrySet().stream().filter(entry -> !entry.getValue().isJsonNull()).forEach(entry -> values.put(entry.getKey(), entry.getValue()));
		return DataResult.success(values);
	}
}
