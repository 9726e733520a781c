package net.dranono.ip.element.predicate.nbt;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * How a holder's data nodes must match a stack: any one of them, or all of them.
 */
public enum NbtNodeMatch implements StringRepresentable {
	ANY,
	ALL;

	public static final Codec<NbtNodeMatch> CODEC = StringRepresentable.fromEnum(NbtNodeMatch::values);

	@Override
	public String getSerializedName() {
		return this.name().toLowerCase(Locale.ROOT);
	}
}
