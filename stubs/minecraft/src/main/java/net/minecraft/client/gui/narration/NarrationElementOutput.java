// Stand-in for Minecraft's NarrationElementOutput: where a widget would put what the narrator reads; the stand-in
// narrates nothing.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
