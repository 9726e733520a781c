package net.dranono.ip.atlas;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.SpriteLoader;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
		write(pack.resolve("assets/inventory_particles/atlases/particles.json"), "{\"sources\": [{\"type\": \"directory\", \"source\": \"inventory_particles/particles\", \"prefix\": \"\"}]}");
		png(pack.resolve("assets/inventory_particles/textures/inventory_particles/particles/spark.png"));
		write(pack.resolve("assets/minecraft/atlases/blocks.json"), "{\"sources\": [{\"type\": \"minecraft:directory\", \"source\": \"block\", \"prefix\": \"\"}]}");
		png(pack.resolve("assets/minecraft/textures/block/stone.png"));
		ResourceManager resources = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of(
				new PathPackResources(new PackLocationInfo("pack", Component.literal("pack"), PackSource.BUILT_IN, Optional.empty()), pack)));
		Minecraft minecraft = new Minecraft(this.game.toFile());
		TextureAtlas blocks = new TextureAtlas(BLOCKS);
		SpriteLoader.create(blocks).loadAndStitch(resources, ResourceLocation.withDefaultNamespace("blocks"), 0, Runnable::run, Set.of()).thenAccept(blocks::upload);
		minecraft.getTextureManager().register(BLOCKS, blocks);
		InventoryParticlesAtlasManager manager = InventoryParticlesAtlasManager.getInstance();

		// Before the first stitch a lookup fails, and the player is told in chat.
		assertThrows(IllegalStateException.class, () -> manager.getSprite(SPARK, null));
		assertEquals(1, minecraft.gui.getChat().getMessages().size());

		manager.reload(CompletableFuture::completedFuture, resources, Runnable::run, Runnable::run);
		TextureAtlasSprite missing = manager.getMissingSprite();
		TextureAtlasSprite spark = manager.getSprite(SPARK, null);
		TextureAtlasSprite stone = manager.getSprite(STONE, BLOCKS);
		assertEquals(SPARK, spark.contents().name());
		assertSame(spark, manager.getSprite(SPARK, InventoryParticlesAtlasManager.LEGACY_ATLAS_ID));
		assertEquals(BLOCKS, stone.atlasLocation());
		assertSame(missing, manager.getSprite(null, null));
		assertSame(missing, manager.getSprite(SPARK, BLOCKS));
		assertSame(missing, manager.getSprite(STONE, ResourceLocation.withDefaultNamespace("textures/atlas/none")));

		InventoryParticlesAtlasManager.setSPRITE_OVERRIDE(id -> id.equals(SPARK) ? stone : null);
		try {
			assertSame(stone, manager.getSprite(SPARK, InventoryParticlesAtlasManager.ATLAS_ID));
			assertSame(missing, manager.getSprite(STONE, null));
		} finally {
			InventoryParticlesAtlasManager.setSPRITE_OVERRIDE(null);
		}
	}

	private static void write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	private static void png(Path file) throws IOException {
		Files.createDirectories(file.getParent());
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
	}
}
