package net.dranono.ip.utils;

import net.minecraft.client.Minecraft;

public class InputUtils {
	/**
	 * These read Minecraft's key state, so they can be called without a Screen instance.
	 */
	public static boolean hasControlDown() {
		return Minecraft.getInstance().hasControlDown();
	}
	public static boolean hasShiftDown() {
		return Minecraft.getInstance().hasShiftDown();
	}
}
