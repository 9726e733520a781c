// Stand-in for mossylib's MossyToasts: shows a toast with a title and a message in the client.
package net.dranono.mossylib.toast;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;

public class MossyToasts {
	public static void show(Component title, Component message) {
		Minecraft.getInstance().getToastManager().addToast(new SystemToast(title, message));
	}
}
