/*
 * Checks how a pack name is turned into a resource namespace, and which names are accepted as a
 * pack folder name.
 */
package net.dranono.ip.editor;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PackNamespaceUtilsTest {

	@Test
	void namespaceIsALowercaseValidFormOfTheName() {
		// "My Pack.zip" loses ".zip", is lowercased and its space becomes an underscore; in
		// "Über-Pack 2.0" the Ü becomes an underscore, while the hyphen and the dot in "2.0" are
		// kept.
		assertAll(
				() -> assertEquals("my_pack", PackNamespaceUtils.toNamespace("My Pack.zip")),
				() -> assertEquals("_ber-pack_2.0", PackNamespaceUtils.toNamespace("Über-Pack 2.0"))
		);
	}

	@Test
	void packNameMustBeAFolderNameOnEverySystem() {
		// Rejected: an empty name, either slash, a colon, a tab, ".." and a trailing dot; letters,
		// spaces, hyphens and inner dots are accepted.
		assertAll(
				() -> assertTrue(PackNamespaceUtils.isValidFileName("My Pack-1.2")),
				() -> assertFalse(PackNamespaceUtils.isValidFileName("")),
				() -> assertFalse(PackNamespaceUtils.isValidFileName("a/b")),
				() -> assertFalse(PackNamespaceUtils.isValidFileName("a\\b")),
				() -> assertFalse(PackNamespaceUtils.isValidFileName("a:b")),
				() -> assertFalse(PackNamespaceUtils.isValidFileName("a\tb")),
				() -> assertFalse(PackNamespaceUtils.isValidFileName("..")),
				() -> assertFalse(PackNamespaceUtils.isValidFileName("pack."))
		);
	}
}
