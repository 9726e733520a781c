// Stand-in for Minecraft's CommonComponents: shared button labels, as plain text.
package net.minecraft.network.chat;

public class CommonComponents {
	public static final Component GUI_BACK = Component.literal("Back");
	public static final Component GUI_CANCEL = Component.literal("Cancel");
	public static final Component GUI_CONTINUE = Component.literal("Continue");
}
