/*
 * Gives static access to the client delta tracker's real-time delta ticks.
 */
package net.dranono.ip.utils;

import net.minecraft.client.Minecraft;

public class TickUtils {

	public static float getRealtimeDeltaTicks() {
		return Minecraft.getInstance().getDeltaTracker().getRealtimeDeltaTicks();
	}

}
