// Stand-in for Minecraft's DyedItemColor: the dye colour of an item, as RGB.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb) {
}
