// Stand-in for mossylib's CodecUtils: a codec's default instance, decoded from an empty JSON object.
package net.dranono.mossylib.utils;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

public class CodecUtils {
	/**
	 * Throws when the codec can't decode {@code {}}.
	 */
	public static <T> T parseNewInstanceHacky(Codec<T> codec) {
		return codec.parse(JsonOps.INSTANCE, new JsonObject()).getOrThrow();
	}
}
