package net.dranono.ip.utils;

import net.minecraft.client.gui.screens.Screen;

public class InputUtils {
	/**
	 * These are static Screen key-state checks, so they can be called without a Screen instance.
	 */
	public static boolean hasControlDown() {
		return Screen.m_96637_();
	}
	public static boolean hasShiftDown() {
		return Screen.m_96638_();
	}
}
