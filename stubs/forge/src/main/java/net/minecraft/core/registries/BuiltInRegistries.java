/*
 * Stand-in for Minecraft 1.20.1's BuiltInRegistries (SRG names): the item registry.
 */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {

    private BuiltInRegistries() {}

    /** ITEM. */
    public static final Registry<Item> f_257033_ = new Registry<>();
}
