// Stand-in for Fabric's ClientModInitializer: a mod's client entry, named in its fabric.mod.json and called once at client start.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
	void onInitializeClient();
}
