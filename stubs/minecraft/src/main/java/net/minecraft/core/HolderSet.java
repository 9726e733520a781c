// Stand-in for Minecraft's HolderSet: some entries of a registry; a Named one is a tag's.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
	class Named<T> implements HolderSet<T> {
		private final TagKey<T> key;
		private final List<Holder<T>> contents;

		public Named(TagKey<T> key, List<Holder<T>> contents) {
			this.key = key;
			this.contents = List.copyOf(contents);
		}

		public TagKey<T> key() {
			return this.key;
		}

		public Stream<Holder<T>> stream() {
			return this.contents.stream();
		}

		@Override
		public Iterator<Holder<T>> iterator() {
			return this.contents.iterator();
		}
	}
}
