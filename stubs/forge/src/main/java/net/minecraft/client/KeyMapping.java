/*
 * Stand-in for Minecraft 1.20.1's KeyMapping (SRG names): a named key that counts its presses
 * until they are consumed, and the list of registered mappings that a key press reaches.
 */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {

    /** The registered mappings, as the controls options list them. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    public final String name;
    public final int key;
    public final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    /** A press of the key: counted on every registered mapping bound to it. */
    public static void click(int key) {
        ALL.stream().filter(mapping -> mapping.key == key).forEach(mapping -> mapping.clickCount++);
    }

    /** consumeClick: true once for each press. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
