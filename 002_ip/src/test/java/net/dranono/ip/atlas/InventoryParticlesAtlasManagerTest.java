/*
 * Checks the order in which the mod's atlas manager finds a particle sprite: a static override
 * first, then the mod's own atlas, then the atlas the caller names, with the missing sprite as the
 * last resort. One pack folder holds both the mod's atlas definition and a blocks atlas. The
 * blocks atlas is stitched through GameFixtures before the manager is reloaded, so a lookup can
 * first be tried on a manager that has never stitched. The override is reset in a finally block,
 * so it does not reach later lookups.
 */
package net.dranono.ip.atlas;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static net.dranono.ip.GameFixtures.png;
import static net.dranono.ip.GameFixtures.resources;
import static net.dranono.ip.GameFixtures.stitch;
import static net.dranono.ip.GameFixtures.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class InventoryParticlesAtlasManagerTest {

	private static final ResourceLocation SPARK = ResourceLocation.fromNamespaceAndPath("inventory_particles", "spark");
	private static final ResourceLocation STONE = ResourceLocation.withDefaultNamespace("stone");
	private static final ResourceLocation BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks");

	@TempDir
	Path game;

	@Test
	void lookupAsksTheOverrideThenTheModAtlasThenOtherAtlasesThenFallsBackToMissing() throws IOException {
		Path pack = this.game.resolve("pack");
		// The "directory" source with an empty prefix names each sprite by its file name under
		// textures/inventory_particles/particles, so spark.png becomes inventory_particles:spark,
		// the SPARK id.
		write(pack.resolve("assets/inventory_particles/atlases/particles.json"), "{\"sources\": [{\"type\": \"directory\", \"source\": \"inventory_particles/particles\", \"prefix\": \"\"}]}");
		png(pack.resolve("assets/inventory_particles/textures/inventory_particles/particles/spark.png"), 4, 4, 0);
		write(pack.resolve("assets/minecraft/atlases/blocks.json"), "{\"sources\": [{\"type\": \"minecraft:directory\", \"source\": \"block\", \"prefix\": \"\"}]}");
		png(pack.resolve("assets/minecraft/textures/block/stone.png"), 4, 4, 0);
		ResourceManager resources = resources(pack);
		Minecraft minecraft = new Minecraft(this.game.toFile());
		stitch(BLOCKS, resources, ResourceLocation.withDefaultNamespace("blocks"));
		InventoryParticlesAtlasManager manager = InventoryParticlesAtlasManager.getInstance();

		// Before the first stitch a lookup fails, and the player is told in chat.
		assertThrows(IllegalStateException.class, () -> manager.getSprite(SPARK, null));
		assertEquals(1, minecraft.gui.getChat().getMessages().size());

		// A completed future as the barrier and Runnable::run for both executors make the whole
		// reload finish before the next line.
		manager.reload(CompletableFuture::completedFuture, resources, Runnable::run, Runnable::run);
		TextureAtlasSprite missing = manager.getMissingSprite();
		TextureAtlasSprite spark = manager.getSprite(SPARK, null);
		TextureAtlasSprite stone = manager.getSprite(STONE, BLOCKS);
		assertEquals(SPARK, spark.contents().name());
		// The legacy atlas id leads to the mod's own atlas, so the very same sprite object comes
		// back.
		assertSame(spark, manager.getSprite(SPARK, InventoryParticlesAtlasManager.LEGACY_ATLAS_ID));
		assertEquals(BLOCKS, stone.atlasLocation());
		assertSame(missing, manager.getSprite(null, null));
		// A named atlas is searched on its own: spark is not in the blocks atlas, so the result is
		// missing rather than the mod's spark; an atlas that was never registered also gives
		// missing.
		assertSame(missing, manager.getSprite(SPARK, BLOCKS));
		assertSame(missing, manager.getSprite(STONE, ResourceLocation.withDefaultNamespace("textures/atlas/none")));

		// The override is static, shared by every caller of the manager, so it is cleared in
		// finally; otherwise later lookups would keep getting stone for spark.
		InventoryParticlesAtlasManager.setSPRITE_OVERRIDE(id -> id.equals(SPARK) ? stone : null);
		try {
			assertSame(stone, manager.getSprite(SPARK, InventoryParticlesAtlasManager.ATLAS_ID));
			// The override returns null for STONE, so the lookup goes on to the mod's atlas, which
			// has no stone, and ends at missing.
			assertSame(missing, manager.getSprite(STONE, null));
		} finally {
			InventoryParticlesAtlasManager.setSPRITE_OVERRIDE(null);
		}
	}
}
