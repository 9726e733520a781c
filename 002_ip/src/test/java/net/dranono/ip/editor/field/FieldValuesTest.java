/*
 * Checks FieldValues' text conversion and the path and default lookups the field editor uses.
 * fromText returns null for text a supported type cannot parse, and returns the given fallback for
 * a type it does not handle. FieldPath.resolve reads values from a parsed config by dotted,
 * indexed paths, and FieldDefaults.valueOf gives a field's default value.
 */
package net.dranono.ip.editor.field;

import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.JsonOps;

import java.util.Optional;

import net.dranono.ip.config.misc.CachedItem;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.config.range.IntegerRange;
import net.dranono.ip.element.mod.spawner.ParticleSpawnAreaId;
import net.dranono.ip.element.size.DynamicSizeInterpolation;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class FieldValuesTest {

	@Test
	void fromTextTellsInvalidTextFromAnUnsupportedType() {
		Object fallback = new Object();

		// Each of these types is supported, but the text is not valid for it: "12x" is no integer,
		// "cubic" is no interpolation, and a spaced name is no spawn area id.
		assertNull(FieldValues.fromText(int.class, "12x", fallback));
		assertNull(FieldValues.fromText(DynamicSizeInterpolation.class, "cubic", fallback));
		assertNull(FieldValues.fromText(ParticleSpawnAreaId.class, "Not An Id", fallback));
		// Object is not handled, so the same fallback object comes back.
		assertSame(fallback, FieldValues.fromText(Object.class, "12", fallback));

		// Surrounding spaces are trimmed before parsing.
		assertEquals(12, FieldValues.fromText(int.class, " 12 ", fallback));
		// "-∞" maps to the lowest finite double, not to negative infinity.
		assertEquals(-Double.MAX_VALUE, FieldValues.fromText(double.class, "-∞", fallback));
		// Empty text is read as no interpolation rather than rejected.
		assertSame(DynamicSizeInterpolation.NO_INTERPOLATION, FieldValues.fromText(DynamicSizeInterpolation.class, "", fallback));
		// A leading # makes a tag on the right side, and toText restores the # form.
		Either<?, ?> tag = (Either<?, ?>) FieldValues.fromText(Either.class, "#minecraft:swords", fallback);
		assertEquals(Optional.of(ResourceLocation.withDefaultNamespace("swords")), tag.right());
		assertEquals("#minecraft:swords", FieldValues.toText(Either.class, tag));
		// Without #, "stone" with no namespace becomes an item on the left side.
		assertInstanceOf(CachedItem.class, ((Either<?, ?>) FieldValues.fromText(Either.class, "stone", fallback)).left().orElseThrow());
	}

	@Test
	void pathsIndexHoldersInSortedOrderAndDefaultsComeFromTheOwnersCodec() throws NoSuchFieldException {
		// Holder "b" comes first in the JSON and holder "a" comes second.
		ParticleConfig config = ParticleConfig.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(
				"{\"holders\": [{\"name\": \"b\", \"item\": \"minecraft:stone\", \"cursor_impulse\": 0.5}, {\"name\": \"a\", \"item\": \"minecraft:stone\"}]}")).getOrThrow();

		// Index 0 is "a", so indices follow the sorted holders, not the JSON order.
		assertEquals("a", FieldPath.resolve(config, "holders[0].name"));
		// Paths use the Java field name cursorImpulse, not the JSON key cursor_impulse.
		assertEquals(0.5, FieldPath.resolve(config, "holders[1].cursorImpulse"));
		// The config has no size, yet the path reaches the default size's first keyframe, whose
		// width is 8.
		assertEquals(8.0, FieldPath.resolve(config, "size.sizes[0].object.width"));
		// An index past the end gives null rather than an exception.
		assertNull(FieldPath.resolve(config, "holders[2].name"));

		ParticleHolder holder = (ParticleHolder) FieldPath.resolve(config, "holders[1]");
		// Holder "a" set no cursor_impulse, and its default of 0.1 is read from the owner's codec.
		assertEquals(0.1, FieldDefaults.valueOf(holder, ParticleHolder.class.getDeclaredField("cursorImpulse")));
		IntegerRange count = (IntegerRange) FieldDefaults.valueOf(holder, ParticleHolder.class.getDeclaredField("count"));
		assertEquals(3, count.getMax());
		// Each call builds a new range, so changing a default that was handed out leaves the next
		// one untouched.
		assertNotSame(count, FieldDefaults.valueOf(holder, ParticleHolder.class.getDeclaredField("count")));
	}
}
