/*
 * Checks that ParticleConfigWriter writes a parsed ParticleConfig as tab-indented JSON and leaves
 * out values the codec rebuilds on its own. It also checks that the text reads back into an equal
 * config. The config is parsed through read, written, parsed again and written again, and the
 * rebuilt config's defaults are then inspected.
 */
package net.dranono.ip.editor;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.element.color.AdvancedColorProvider;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ParticleConfigWriterTest {

	private static final String CONFIG = """
			{"holders": [
				{"tag": "minecraft:swords", "color": {"values": ["#ff0000", "#0000ff"], "mode": "random_static", "speed": 0}},
				{"name": "Named", "item": "minecraft:stone", "color": {"values": ["#ff0000"], "mode": "gradient", "speed": 2}}],
			"size": {"sizes": [{"tick": 0, "size": {"width": 4, "height": 4}}, {"tick": 10, "size": {"width": 8, "height": 2}}], "interpolation": "linear"},
			"textures": [{"sprite": "inventory_particles:spark"}, {"item": "minecraft:stone"}],
			"physics": {"velocity_x": [-1, 1]}}""";

	@Test
	void writtenConfigLeavesOutWhatReadsBackByItselfAndReadsBackTheSame() {
		String written = ParticleConfigWriter.write(read(CONFIG), null);

		// The named holder is expected first in the output, although the unnamed tag holder comes
		// first in CONFIG.
		assertTrue(written.startsWith("{\n\t\"holders\": [\n\t\t{\n\t\t\t\"name\": \"Named\",\n\t\t\t\"item\": \"minecraft:stone\""), written);
		// The tag holder's two-colour random_static colour with speed 0 is expected as a bare
		// array of colours.
		assertTrue(written.contains("\"color\": [\n\t\t\t\t\"#ff0000\",\n\t\t\t\t\"#0000ff\"\n\t\t\t]"), written);
		// The integer bounds -1 and 1 come out as doubles.
		assertTrue(written.contains("\"velocity_x\": [-1.0, 1.0]") && written.contains("\"interpolation\": \"linear\""), written);
		// Neither the generated holder name nor max_speed nor a "none" value may appear.
		assertFalse(written.contains("UnknownParticle@") || written.contains("max_speed") || written.contains("\"none\""), written);
		assertTrue(written.endsWith("}\n"));

		ParticleConfig reread = read(written);
		// Writing the reread config must give the same text, so the output is stable.
		assertEquals(written, ParticleConfigWriter.write(reread, null));
		// With max_speed left out, the reader fills in Double.MAX_VALUE.
		assertEquals(Double.MAX_VALUE, reread.getPhysics().getMaxSpeed());
		// The tag holder is the one whose item-or-tag holds its right side.
		ParticleHolder tagHolder = reread.getHolders().stream().filter(holder -> holder.getItemOrTag().right().isPresent()).findFirst().orElseThrow();
		assertTrue(tagHolder.getName().startsWith("UnknownParticle@"));
		// The bare colour array reads back as an AdvancedColorProvider.
		assertInstanceOf(AdvancedColorProvider.class, tagHolder.getColor());
	}

	private static ParticleConfig read(String json) {
		// getOrThrow throws on a parse error, so written text that cannot be read fails the test
		// here.
		return ParticleConfig.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
	}
}
