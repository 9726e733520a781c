// Stand-in for Minecraft's NarratableEntry: an element that can be narrated; the stand-in narrates nothing.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
