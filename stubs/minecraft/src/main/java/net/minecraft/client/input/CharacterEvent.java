// Stand-in for Minecraft's CharacterEvent: a character typed, with the modifier keys held.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
}
