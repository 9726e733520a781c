// Stand-in for Minecraft's SoundManager: the stand-in plays no sound, so it holds nothing.
package net.minecraft.client.sounds;

public class SoundManager {
}
