// Stand-in for Blaze3D's CursorType: a mouse cursor shape a GUI element can ask the window for.
package com.mojang.blaze3d.platform.cursor;

public record CursorType(String name) {
}
