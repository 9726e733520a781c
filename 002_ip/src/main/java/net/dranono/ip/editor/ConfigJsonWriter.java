package net.dranono.ip.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Сериализация JSON конфигов в читаемый вид для файлов: один таб на уровень вложенности,
 * массивы из чисел и булевых значений - в одну строку, прочие массивы - по элементу на строку.
 * Порядок свойств остаётся как в переданном {@link JsonObject}.
 */
public class ConfigJsonWriter {

	public static String write(JsonElement json) {
		StringBuilder builder = new StringBuilder();
		writeElement(builder, json, 0);
		// The output always ends with a single newline after the root element.
		return builder.append("\n").toString();
	}

	/**
	 * Возвращает новый объект только с переданными ключами, в порядке исходного объекта.
	 * Переданный объект не изменяется.
	 */
	public static JsonObject keepKeys(JsonObject json, Collection<String> keys) {
		JsonObject result = new JsonObject();
		for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
			// Requested keys absent from the object are ignored. The values added are the same
			// element instances, not copies.
			if (keys.contains(entry.getKey())) {
				result.add(entry.getKey(), entry.getValue());
			}
		}
		return result;
	}

	private static void writeElement(StringBuilder builder, JsonElement element, int depth) {
		if (element instanceof JsonObject object) {
			writeObject(builder, object, depth);
		} else if (element instanceof JsonArray array) {
			writeArray(builder, array, depth);
		} else {
			builder.append(element); // примитивы со стандартным форматированием Gson
		}
	}

	private static void writeObject(StringBuilder builder, JsonObject object, int depth) {
		// An empty object stays "{}" on one line at any depth.
		if (object.size() == 0) {
			builder.append("{}");
			return;
		}
		builder.append("{\n");
		Iterator<Map.Entry<String, JsonElement>> iterator = object.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, JsonElement> entry = iterator.next();
			appendTabs(builder, depth + 1).append("\"").append(entry.getKey()).append("\": ");
			writeElement(builder, entry.getValue(), depth + 1);
			// Commas go only between entries, so the last entry has no trailing comma.
			builder.append(iterator.hasNext() ? ",\n" : "\n");
		}
		appendTabs(builder, depth).append("}");
	}

	private static void writeArray(StringBuilder builder, JsonArray array, int depth) {
		if (array.size() == 0) {
			builder.append("[]");
			return;
		}
		if (isInline(array)) {
			builder.append("[");
			for (int i = 0; i < array.size(); i++) {
				// Only number and boolean primitives reach this point, so Gson's own toString is
				// enough.
				builder.append(i == 0 ? "" : ", ").append(array.get(i));
			}
			builder.append("]");
			return;
		}
		builder.append("[\n");
		for (int i = 0; i < array.size(); i++) {
			appendTabs(builder, depth + 1);
			writeElement(builder, array.get(i), depth + 1);
			builder.append(i == array.size() - 1 ? "\n" : ",\n");
		}
		appendTabs(builder, depth).append("]");
	}

	/**
	 * Массивы только из чисел и булевых значений пишутся в одну строку, все прочие - по элементу на строку
	 */
	private static boolean isInline(JsonArray array) {
		for (JsonElement element : array) {
			// Strings, nulls, objects and nested arrays force multi-line output. For example, [1,
			// true] stays inline, while ["a"] gets one element per line.
			if (!(element instanceof JsonPrimitive primitive) || !(primitive.isNumber() || primitive.isBoolean())) {
				return false;
			}
		}
		return true;
	}

	private static StringBuilder appendTabs(StringBuilder builder, int depth) {
		return builder.append("\t".repeat(depth));
	}
}
