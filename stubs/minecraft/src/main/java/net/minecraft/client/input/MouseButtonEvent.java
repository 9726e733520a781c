// Stand-in for Minecraft's MouseButtonEvent: a mouse button pressed or released at a GUI position.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
	public static final int MOD_SHIFT = 1;
	public static final int MOD_CONTROL = 2;

	public int button() {
		return this.buttonInfo.button();
	}
}
