/*
 * Checks two static helpers of the mod's entry class: parsing an id, where a bare path gets the
 * default namespace and malformed text throws, and building translated text, whose keys get the
 * mod id as prefix.
 */
package net.dranono.ip;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class InventoryParticlesTest {

	@Test
	void parseIdTakesTheDefaultNamespaceAndRejectsBadText() {
		// With no colon the path is placed under "minecraft", so "stone" reads back as
		// "minecraft:stone"; a given namespace is kept as written.
		assertEquals("minecraft:stone", InventoryParticles.parseId("stone").toString());
		assertEquals("ns:a/b", InventoryParticles.parseId("ns:a/b").toString());
		// A space, an uppercase letter and a second colon each make parsing throw; assertAll runs
		// all three, so every failing case is reported.
		assertAll(
				() -> assertThrows(RuntimeException.class, () -> InventoryParticles.parseId("Bad Id")),
				() -> assertThrows(RuntimeException.class, () -> InventoryParticles.parseId("ns:UPPER")),
				() -> assertThrows(RuntimeException.class, () -> InventoryParticles.parseId("a:b:c"))
		);
	}

	@Test
	void textKeysLiveUnderTheModId() {
		// The key has no translation, so getString gives back the key itself, which shows the
		// "inventory_particles." prefix.
		assertEquals("inventory_particles.no_such_key", InventoryParticles.text("no_such_key").getString());
	}
}
