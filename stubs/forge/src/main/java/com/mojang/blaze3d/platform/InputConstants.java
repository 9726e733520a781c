/*
 * Stand-in for Minecraft 1.20.1's InputConstants: the kinds of input a key mapping binds.
 */
package com.mojang.blaze3d.platform;

public final class InputConstants {

    private InputConstants() {}

    public enum Type {
        KEYSYM
    }
}
