// Stand-in for mossylib's ScreenUtils: shows a screen in the client, or closes the GUI for null.
package net.dranono.mossylib.utils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

public class ScreenUtils {
	public static void set(@Nullable Screen screen) {
		Minecraft.getInstance().setScreen(screen);
	}

	public static @Nullable Screen current() {
		return Minecraft.getInstance().screen;
	}
}
