/*
 * Describes a named data node with a kind, read and written by its codec; a missing "name" reads
 * as an empty string and a missing "type" as ANY.
 */
package net.dranono.ip.element.predicate.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import lombok.Getter;

import net.minecraft.util.StringRepresentable;

/**
 * A data node a stack must hold: its name and its kind.
 */
@Getter
public class NbtNode {

	public static final Codec<NbtNode> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.STRING.fieldOf("name").orElse("").forGetter(NbtNode::getName),
			Type.CODEC.fieldOf("type").orElse(Type.ANY).forGetter(NbtNode::getType)
	).apply(instance, NbtNode::new));

	private String name;
	private Type type;

	public NbtNode(String name, Type type) {
		this.name = name;
		this.type = type;
	}

	public enum Type implements StringRepresentable {
		ANY,
		NUMBER,
		STRING,
		LIST,
		COMPOUND;

		/**
		 * Matches each constant by its serialized name, the lowercase of its constant name, so
		 * COMPOUND is written "compound".
		 */
		public static final Codec<Type> CODEC = StringRepresentable.fromEnum(Type::values);

		@Override
		public String getSerializedName() {
			return this.name().toLowerCase(Locale.ROOT);
		}
	}
}
