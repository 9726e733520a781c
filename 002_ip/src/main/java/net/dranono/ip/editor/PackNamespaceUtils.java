package net.dranono.ip.editor;

import java.util.Locale;

/**
 * Rules for the names of edited packs and the namespaces derived from them.
 */
public class PackNamespaceUtils {

	private static final String RESERVED_CHARACTERS = "<>:\"/\\|?*";

	/**
	 * A namespace for a pack folder or file name: lowercase, a trailing ".zip" dropped, and every
	 * character a namespace can't hold replaced by '_'. For example, "My Pack.zip" gives "my_pack".
	 */
	public static String toNamespace(String packOrFileName) {
		String name = packOrFileName.toLowerCase(Locale.ROOT);
		if (name.endsWith(".zip")) {
			name = name.substring(0, name.length() - ".zip".length());
		}
		StringBuilder namespace = new StringBuilder();
		for (char c : name.toCharArray()) {
			namespace.append(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' ? c : '_');
		}
		return namespace.toString();
	}

	/**
	 * Whether the name can be a folder in the resource packs folder on every system: not empty, no
	 * path separators, reserved or control characters, not "." or "..", and not ending in a dot or
	 * a space.
	 */
	public static boolean isValidFileName(String name) {
		if (name.isEmpty() || name.equals(".") || name.equals("..") || name.endsWith(".") || name.endsWith(" ")) {
			return false;
		}
		for (char c : name.toCharArray()) {
			if (c < ' ' || RESERVED_CHARACTERS.indexOf(c) >= 0) {
				return false;
			}
		}
		return true;
	}
}
