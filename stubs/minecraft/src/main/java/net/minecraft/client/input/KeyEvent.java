// Stand-in for Minecraft's KeyEvent: a key pressed, by its GLFW key code, with the modifier keys held.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
