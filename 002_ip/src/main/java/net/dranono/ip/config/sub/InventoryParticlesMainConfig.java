/*
 * Holds the debug-mode flag, off by default and readable only through its getter.
 */
package net.dranono.ip.config.sub;

import lombok.Getter;

/**
 * General settings.
 */
@Getter
public class InventoryParticlesMainConfig {

	private boolean debugModeEnabled = false;
}
