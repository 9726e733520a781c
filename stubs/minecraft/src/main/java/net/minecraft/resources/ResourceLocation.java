// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id with the game's character rules.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.ResourceLocationException;

public final class ResourceLocation implements Comparable<ResourceLocation> {
	public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
	public static final String DEFAULT_NAMESPACE = "minecraft";

	private final String namespace;
	private final String path;

	private ResourceLocation(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
		if (!isValidNamespace(namespace)) {
			throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
		}
		if (!isValidPath(path)) {
			throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
		}
		return new ResourceLocation(namespace, path);
	}

	public static ResourceLocation withDefaultNamespace(String path) {
		return fromNamespaceAndPath(DEFAULT_NAMESPACE, path);
	}

	/**
	 * "path" and ":path" take the default namespace.
	 */
	public static ResourceLocation parse(String text) {
		int separator = text.indexOf(':');
		if (separator < 0) {
			return withDefaultNamespace(text);
		}
		String namespace = text.substring(0, separator);
		return fromNamespaceAndPath(namespace.isEmpty() ? DEFAULT_NAMESPACE : namespace, text.substring(separator + 1));
	}

	public static DataResult<ResourceLocation> read(String text) {
		try {
			return DataResult.success(parse(text));
		} catch (ResourceLocationException exception) {
			return DataResult.error(() -> "Not a valid resource location: " + text + " " + exception.getMessage());
		}
	}

	public static boolean isValidNamespace(String namespace) {
		return namespace.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9');
	}

	public static boolean isValidPath(String path) {
		return path.chars().allMatch(c -> c == '_' || c == '-' || c == '.' || c == '/' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9');
	}

	public String getNamespace() {
		return this.namespace;
	}

	public String getPath() {
		return this.path;
	}

	public ResourceLocation withPath(String path) {
		return fromNamespaceAndPath(this.namespace, path);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ResourceLocation location && this.namespace.equals(location.namespace) && this.path.equals(location.path);
	}

	@Override
	public int hashCode() {
		return 31 * this.namespace.hashCode() + this.path.hashCode();
	}

	@Override
	public int compareTo(ResourceLocation other) {
		int result = this.path.compareTo(other.path);
		return result != 0 ? result : this.namespace.compareTo(other.namespace);
	}

	@Override
	public String toString() {
		return this.namespace + ":" + this.path;
	}
}
