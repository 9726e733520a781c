/*
 * Converts editor field values between their typed form and the text shown in input boxes, steps
 * numbers by mouse wheel, copies values, and lists the concrete subtypes a polymorphic field can
 * switch to. isText, isNumber and isBoolean sort a field's declared type so the caller can pick a
 * widget. toText and fromText mirror each other: the infinity sign stands for ±Double.MAX_VALUE,
 * an empty string for no interpolation, and a leading "#" for the right side of an Either.
 * stepNumber finds the next value and hands it to asNumber to get the field's own numeric type
 * back. getVariants pairs each variant name with a factory that builds a default instance.
 */
package net.dranono.ip.editor.field;

import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.List;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.ip.config.misc.CachedItem;
import net.dranono.ip.config.range.DoubleRange;
import net.dranono.ip.config.range.IntegerRange;
import net.dranono.ip.element.color.AdvancedColorProvider;
import net.dranono.ip.element.color.CustomColorProvider;
import net.dranono.ip.element.color.IColorProvider;
import net.dranono.ip.element.color.NbtColorProvider;
import net.dranono.ip.element.color.NbtListColorProvider;
import net.dranono.ip.element.color.StandardColorProvider;
import net.dranono.ip.element.color.advanced.AdvancedColorProviderGradient;
import net.dranono.ip.element.color.advanced.AdvancedColorProviderGradientBounce;
import net.dranono.ip.element.color.advanced.AdvancedColorProviderGradientLoop;
import net.dranono.ip.element.color.advanced.AdvancedColorProviderGradientRandomStatic;
import net.dranono.ip.element.color.advanced.AdvancedColorProviderMixed;
import net.dranono.ip.element.color.advanced.AdvancedColorProviderRandom;
import net.dranono.ip.element.color.advanced.AdvancedColorProviderRandomStatic;
import net.dranono.ip.element.color.advanced.IAdvancedColorProvider;
import net.dranono.ip.element.mod.spawner.ParticleSpawnAreaId;
import net.dranono.ip.element.size.DynamicSizeInterpolation;
import net.dranono.ip.element.texture.AtlasTexture;
import net.dranono.ip.element.texture.ITexture;
import net.dranono.ip.element.texture.ItemTexture;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class FieldValues {

	/**
	 * Shown in place of Double.MAX_VALUE and read back by fromText, so the round trip holds only
	 * for that exact magnitude.
	 */
	public static final String INFINITY = "∞";

	/**
	 * Lets a value that sits on a step boundary, but is off by floating error, count as lying on
	 * it; see stepNumber.
	 */
	private static final double EPSILON = 1.0E-7;

	public static boolean isText(Class<?> type) {
		// Either counts as text because toText and fromText encode it as "#id" for the right side
		// or a plain item id for the left.
		return type == String.class
				|| type == ResourceLocation.class
				|| type == CachedItem.class
				|| type == ParticleSpawnAreaId.class
				|| type == DynamicSizeInterpolation.class
				|| type == Either.class
				|| FieldValues.isNumber(type);
	}

	public static boolean isNumber(Class<?> type) {
		return type == int.class || type == Integer.class
				|| type == double.class || type == Double.class
				|| type == float.class || type == Float.class
				|| type == long.class || type == Long.class;
	}

	public static boolean isBoolean(Class<?> type) {
		return type == boolean.class || type == Boolean.class;
	}

	public static boolean isVariantOnly(Class<?> type) {
		// Types listed here are picked from getVariants rather than typed in.
		return IAdvancedColorProvider.class.isAssignableFrom(type);
	}

	/**
	 * Null gives the empty string, and the checks run in order. Example: Either.right(id) becomes
	 * "#" plus the id's string, while Either.left(item) recurses on the item, so a CachedItem
	 * shows its id.
	 */
	public static String toText(Class<?> type, @Nullable Object value) {
		if (value == null) {
			return "";
		}

		if (value instanceof CachedItem item) {
			return item.getId().toString();
		}

		if (value instanceof ParticleSpawnAreaId id) {
			return id.asString();
		}

		if (value instanceof DynamicSizeInterpolation interpolation) {
			// No interpolation shows as empty text, which fromText turns back into
			// NO_INTERPOLATION.
			return FieldValues.isNoInterpolation(interpolation) ? "" : interpolation.getId();
		}

		if (value instanceof IColorProvider color) {
			// Advanced providers get a fixed "advanced" label instead of their own string form.
			return color instanceof AdvancedColorProvider ? "advanced" : color.asString();
		}

		if (value instanceof Either<?, ?> either) {
			return either.right()
					.map(right -> "#%s".formatted(right))
					.orElseGet(() -> either.left()
							.map(left -> FieldValues.toText(left.getClass(), left))
							.orElse(""));
		}

		// Only the exact ±MAX_VALUE sentinel prints as infinity; any other large double goes
		// through String.valueOf.
		if (value instanceof Double number && Math.abs(number) == Double.MAX_VALUE) {
			return number > 0 ? FieldValues.INFINITY : "-" + FieldValues.INFINITY;
		}

		return String.valueOf(value);
	}

	@Nullable
	public static Object fromText(Class<?> type, String value, @Nullable Object fallback) {
		try {
			if (type == String.class) {
				return value;
			}

			if (type == int.class || type == Integer.class) {
				return Integer.parseInt(value.trim());
			}

			if (type == long.class || type == Long.class) {
				return Long.parseLong(value.trim());
			}

			if (type == double.class || type == Double.class) {
				String trimmed = value.trim();
				// Accepts "∞" and "-∞" and maps them to ±MAX_VALUE, not to Double's infinities.
				if (trimmed.equals(FieldValues.INFINITY) || trimmed.equals("-" + FieldValues.INFINITY)) {
					return trimmed.startsWith("-") ? -Double.MAX_VALUE : Double.MAX_VALUE;
				}
				return Double.parseDouble(trimmed);
			}

			if (type == float.class || type == Float.class) {
				return Float.parseFloat(value.trim());
			}

			if (type == ResourceLocation.class) {
				return InventoryParticles.parseId(value.trim());
			}

			if (type == CachedItem.class) {
				return new CachedItem(InventoryParticles.parseId(value.trim()));
			}

			if (type == ParticleSpawnAreaId.class) {
				// resultOrPartial passes a codec error to the logger, then orElseThrow throws, which lands in
				// the catch below and returns null.
				return ParticleSpawnAreaId.CODEC.parse(JsonOps.INSTANCE, new JsonPrimitive(value.trim())).resultOrPartial(InventoryParticlesClient.LOGGER::error).orElseThrow();
			}

			if (type == DynamicSizeInterpolation.class) {
				String trimmed = value.trim();
				// Empty text means no interpolation; anything else is looked up by id.
				return trimmed.isEmpty() ? DynamicSizeInterpolation.NO_INTERPOLATION : DynamicSizeInterpolation.find(trimmed);
			}

			// Because this uses isAssignableFrom, every color provider subtype, advanced ones
			// included, is parsed by the codec from a single JSON string.
			if (IColorProvider.class.isAssignableFrom(type)) {
				return IColorProvider.CODEC.parse(JsonOps.INSTANCE, new JsonPrimitive(value.trim())).resultOrPartial(InventoryParticlesClient.LOGGER::error).orElseThrow();
			}

			if (type == Either.class) {
				String trimmed = value.trim();
				// A "#" prefix selects the right side and keeps only the id after it, mirroring
				// toText; any other text becomes an item id wrapped in a CachedItem.
				if (trimmed.startsWith("#")) {
					return Either.right(InventoryParticles.parseId(trimmed.substring(1)));
				}
				return Either.left(new CachedItem(InventoryParticles.parseId(trimmed)));
			}
		} catch (Exception ignored) {
			return null;
		}
		// Reached only for types that no branch above handles, such as boolean.
		return fallback;
	}

	@Nullable
	public static Object stepNumber(Class<?> type, @Nullable Object value, double step, int wheelRotation) {
		if (!(value instanceof Number number) || step <= 0.0 || wheelRotation == 0) {
			return null;
		}

		boolean integral = type == int.class || type == Integer.class || type == long.class || type == Long.class;
		// Whole-number fields scale the step by ten with a floor of 1: a step of 0.5 becomes 5,
		// 0.1 becomes 1, and 0.04 rounds to 0 and is lifted to 1.
		double currentStep = integral ? Math.max(1.0, Math.round(step * 10.0)) : step;
		// Example with 0.25 and a step of 0.1: position is 2.5, so up gives (2+1)*0.1 = 0.3 and
		// down gives (3-1)*0.1 = 0.2. For 0.3, position is 2.9999999999999996, and EPSILON lifts
		// the floor to 3, so up gives 0.4 instead of 0.3 again.
		double position = number.doubleValue() / currentStep;
		double next = wheelRotation > 0
				? (Math.floor(position + EPSILON) + 1.0) * currentStep
				: (Math.ceil(position - EPSILON) - 1.0) * currentStep;
		return asNumber(type, next);
	}

	@Nullable
	public static Object asNumber(Class<?> type, double value) {
		if (type == int.class || type == Integer.class) {
			return (int) Math.round(value);
		}

		if (type == long.class || type == Long.class) {
			return Math.round(value);
		}

		if (type == float.class || type == Float.class) {
			return (float) round(value);
		}

		if (type == double.class || type == Double.class) {
			return round(value);
		}

		return null;
	}

	private static double round(double value) {
		// Example: 0.30000000000000004 times 1000 rounds to 300, giving 0.3.
		return Math.round(value * 1000.0) / 1000.0;
	}

	public static boolean isNoInterpolation(DynamicSizeInterpolation interpolation) {
		// Compares ids, so any instance with the no-interpolation id counts, not only the constant
		// itself.
		return interpolation.getId().equals(DynamicSizeInterpolation.NO_INTERPOLATION.getId());
	}

	@Nullable
	public static Object copy(@Nullable Object value) {
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Enum
				|| value instanceof ResourceLocation || value instanceof Either || value instanceof DynamicSizeInterpolation) {
			return value;
		}

		if (value instanceof CachedItem item) {
			return new CachedItem(item.getId());
		}

		if (value instanceof ParticleSpawnAreaId id) {
			return new ParticleSpawnAreaId(id.getId());
		}

		if (value instanceof IntegerRange range) {
			return new IntegerRange(range.getMin(), range.getMax());
		}

		if (value instanceof DoubleRange range) {
			return new DoubleRange(range.getMin(), range.getMax());
		}

		if (value instanceof IColorProvider color) {
			return color.copy();
		}

		if (value instanceof AtlasTexture texture) {
			return new AtlasTexture(texture.getSprite(), texture.getAtlas());
		}

		if (value instanceof ItemTexture texture) {
			// Built from the texture's id, wrapped in a new CachedItem.
			return new ItemTexture(new CachedItem(texture.getId()));
		}

		return null;
	}

	/**
	 * The advanced check comes before the general color check, so a type that matches both gets
	 * the advanced list. Types that match neither get an empty list. Each call builds a new list,
	 * and each factory makes a fresh default value.
	 */
	public static List<Variant> getVariants(Class<?> type) {
		if (ITexture.class.isAssignableFrom(type)) {
			return List.of(
					new Variant(
							"atlas_texture",
							AtlasTexture.class,
							() -> new AtlasTexture(AtlasTexture.NO_SPRITE, null)
					),
					new Variant(
							"item_texture",
							ItemTexture.class,
							() -> new ItemTexture(new CachedItem(InventoryParticles.parseId("minecraft:stone")))
					)
			);
		}

		if (IAdvancedColorProvider.class.isAssignableFrom(type)) {
			return List.of(
					new Variant(
							"random",
							AdvancedColorProviderRandom.class,
							() -> new AdvancedColorProviderRandom(0.0F)
					),
					new Variant(
							"random_static",
							AdvancedColorProviderRandomStatic.class,
							AdvancedColorProviderRandomStatic::new
					),
					new Variant(
							"gradient",
							AdvancedColorProviderGradient.class,
							() -> new AdvancedColorProviderGradient(0)
					),
					new Variant(
							"gradient_random_static",
							AdvancedColorProviderGradientRandomStatic.class,
							() -> new AdvancedColorProviderGradientRandomStatic(0)
					),
					new Variant(
							"gradient_loop",
							AdvancedColorProviderGradientLoop.class,
							() -> new AdvancedColorProviderGradientLoop(0)
					),
					new Variant(
							"gradient_bounce",
							AdvancedColorProviderGradientBounce.class,
							() -> new AdvancedColorProviderGradientBounce(0)
					),
					new Variant(
							"mixed",
							AdvancedColorProviderMixed.class,
							AdvancedColorProviderMixed::new
					)
			);
		}

		if (IColorProvider.class.isAssignableFrom(type)) {
			return List.of(
					new Variant(
							"standard_color",
							StandardColorProvider.class,
							StandardColorProvider::new
					),
					new Variant(
							"custom_color",
							CustomColorProvider.class,
							() -> new CustomColorProvider("#ffffff")
					),
					new Variant(
							"nbt_color",
							NbtColorProvider.class,
							NbtColorProvider::new
					),
					new Variant(
							"nbt_list_color",
							NbtListColorProvider.class,
							NbtListColorProvider::new
					),
					new Variant(
							"advanced_color",
							AdvancedColorProvider.class,
							() -> new AdvancedColorProvider(
									new AdvancedColorProviderRandomStatic(),
									new ArrayList<>(),
									0
							)
					)
			);
		}

		return List.of();
	}

	/**
	 * The name identifies the choice, the type is the concrete class it builds, and the factory
	 * makes the starting value when the field switches to it.
	 */
	public record Variant(String name, Class<?> type, Factory factory) {

		public interface Factory {

			Object create();

		}

	}

}
