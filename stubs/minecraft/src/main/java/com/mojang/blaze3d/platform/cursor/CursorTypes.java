// Stand-in for Blaze3D's CursorTypes: the standard cursor shapes.
package com.mojang.blaze3d.platform.cursor;

public class CursorTypes {
	public static final CursorType RESIZE_NS = new CursorType("resize_ns");
}
