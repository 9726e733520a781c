// Stand-in for Minecraft's Resource: one file of one pack.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps no .mcmeta metadata, unlike Minecraft's Resource.
 */
public class Resource {
	private final String sourcePackId;
	private final IoSupplier<InputStream> streamSupplier;

	public Resource(String sourcePackId, IoSupplier<InputStream> streamSupplier) {
		this.sourcePackId = sourcePackId;
		this.streamSupplier = streamSupplier;
	}

	public String sourcePackId() {
		return this.sourcePackId;
	}

	public InputStream open() throws IOException {
		return this.streamSupplier.get();
	}
}
