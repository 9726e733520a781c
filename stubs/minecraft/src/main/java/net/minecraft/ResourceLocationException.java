// Stand-in for Minecraft's ResourceLocationException: thrown for text that is no valid id.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
	public ResourceLocationException(String message) {
		super(message);
	}
}
