// Stand-in for Minecraft's DefaultedRegistry: unknown ids and values give the default entry instead of null.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T> extends Registry<T> {
	@Override
	ResourceLocation getKey(T value);

	@Override
	T getValue(ResourceLocation id);
}
