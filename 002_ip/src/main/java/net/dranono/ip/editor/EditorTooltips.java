package net.dranono.ip.editor;

import java.util.ArrayList;
import java.util.List;

import net.dranono.ip.InventoryParticles;
import net.minecraft.network.chat.Component;

/**
 * Contextual hints of the editor. Enabled by default and can be toggled.
 * Keys passed to {@link #ofKeys(String...)} are resolved through {@link InventoryParticles#text}.
 */
public class EditorTooltips {

	/**
	 * Held only in memory and shared by every editor screen; each game start begins with hints on.
	 */
	private static boolean ENABLED = true;

	public static boolean isEnabled() {
		return ENABLED;
	}

	public static void toggle() {
		ENABLED = !ENABLED;
	}

	public static Component getToggleText() {
		return InventoryParticles.text(ENABLED ? "editor.config.tooltips.on" : "editor.config.tooltips.off");
	}

	public static List<Component> of(Component... lines) {
		// List.of gives an immutable list and throws on a null line.
		return List.of(lines);
	}

	public static List<Component> ofKeys(String... keys) {
		// One line per key, in the given order.
		List<Component> lines = new ArrayList<>();
		for (String key : keys) {
			lines.add(InventoryParticles.text(key));
		}
		return lines;
	}
}
