package net.dranono.ip.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.element.size.DynamicSizeInterpolation;

import org.jetbrains.annotations.Nullable;

/**
 * Writes particle configs in a human-friendly way: unbounded (±{@link Double#MAX_VALUE}) values,
 * the "no interpolation" interpolation and generated names are skipped, static random color
 * groups with zero speed collapse to a plain array of their colors, and holders are written in a
 * stable order. The result is rendered by {@link ConfigJsonWriter}.
 */
public class ParticleConfigWriter {

	/**
	 * Serializes the given {@code config} into a config file's raw text.
	 *
	 * @param config the config to serialize
	 * @param keys   the fields to keep, or {@code null} to keep them all
	 *
	 * @return the rendered text
	 */
	public static String write(ParticleConfig config, @Nullable Collection<String> keys) {
		// Encoding failure throws here rather than writing a partial file. Sanitizing runs first,
		// so holder sorting and key filtering see the already-trimmed tree.
		JsonElement json = sanitize(ParticleConfig.CODEC.encodeStart(JsonOps.INSTANCE, config).getOrThrow());

		if (json instanceof JsonObject object) {
			// Only a top-level object can carry holders or be filtered by keys. Any other encoded
			// shape is written as is.
			sortHolders(object);
			if (keys != null) {
				json = ConfigJsonWriter.keepKeys(object, keys);
			}
		}

		return ConfigJsonWriter.write(json);
	}

	private static JsonElement sanitize(JsonElement element) {
		if (element instanceof JsonArray source) {
			JsonArray result = new JsonArray();
			source.forEach(child -> result.add(sanitize(child)));
			return result;
		}

		if (element instanceof JsonObject source) {
			JsonObject result = new JsonObject();
			for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
				if (isSkipped(entry.getKey(), entry.getValue())) {
					continue;
				}
				result.add(entry.getKey(), sanitize(entry.getValue()));
			}

			// Children are sanitized before this check, so skipped keys no longer count toward the
			// three-key test.
			return collapseColors(result);
		}

		return element;
	}

	private static boolean isSkipped(String key, JsonElement value) {
		return isUnbounded(value) || isNoInterpolation(key, value) || isGeneratedName(key, value);
	}

	private static boolean isUnbounded(JsonElement element) {
		if (element instanceof JsonArray array) {
			// An empty array is never treated as unbounded and is kept. [MAX, -MAX] is dropped,
			// while [MAX, 1] is kept whole.
			return array.size() != 0 && array.asList().stream().allMatch(ParticleConfigWriter::isUnbounded);
		}

		// Only exact ±Double.MAX_VALUE counts. Large finite values are still written.
		return element instanceof JsonPrimitive primitive && primitive.isNumber() && Math.abs(primitive.getAsDouble()) == Double.MAX_VALUE;
	}

	private static boolean isNoInterpolation(String key, JsonElement element) {
		return key.equals("interpolation") && element instanceof JsonPrimitive primitive && primitive.isString() && primitive.getAsString().equals(DynamicSizeInterpolation.NO_INTERPOLATION.getId());
	}

	private static boolean isGeneratedName(String key, JsonElement element) {
		return key.equals("name") && element instanceof JsonPrimitive primitive && primitive.isString() && primitive.getAsString().startsWith(ParticleHolder.GENERATED_NAME_PREFIX);
	}

	private static JsonElement collapseColors(JsonObject object) {
		// The object must hold exactly values, mode and speed. Any extra key keeps the full
		// object.
		if (object.size() != 3 || !(object.get("values") instanceof JsonArray values)) {
			return object;
		}

		if (!(object.get("mode") instanceof JsonPrimitive mode) || !"random_static".equals(mode.getAsString())) {
			return object;
		}

		// Both 0 and -0.0 compare equal to 0 here.
		if (!(object.get("speed") instanceof JsonPrimitive speed) || !speed.isNumber() || speed.getAsDouble() != 0) {
			return object;
		}

		return values;
	}

	private static void sortHolders(JsonObject config) {
		if (!(config.get("holders") instanceof JsonArray holders)) {
			return;
		}

		List<JsonElement> sorted = new ArrayList<>(holders.asList());
		// List.sort is stable, so holders with equal keys keep their encoded order. Keys are JSON
		// text, so string fields compare with their quotes, and missing fields compare as empty.
		sorted.sort(Comparator.comparing(ParticleConfigWriter::getHolderOrder));

		JsonArray array = new JsonArray();
		sorted.forEach(array::add);
		config.add("holders", array);
	}

	private static String getHolderOrder(JsonElement holder) {
		if (holder instanceof JsonObject object) {
			JsonElement item = object.get("item");
			JsonElement tag = object.get("tag");
			JsonElement name = object.get("name");

			return "%s/%s/%s".formatted(
					item == null ? "" : item.toString(),
					tag == null ? "" : tag.toString(),
					name == null ? "" : name.toString()
			);
		}

		// Non-object holders sort by their raw JSON text.
		return holder.toString();
	}

}
