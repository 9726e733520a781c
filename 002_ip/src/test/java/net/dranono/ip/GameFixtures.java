package net.dranono.ip;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.SpriteLoader;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * What the tests do around the stand-in client: write the files of its game folder and read them back, stitch an
 * atlas from one pack folder, run the client thread's tasks until a condition holds.
 */
public final class GameFixtures {

	private GameFixtures() {
	}

	public static Path write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		return Files.writeString(file, text);
	}

	/**
	 * A PNG of this size in one colour (ARGB).
	 */
	public static void png(Path file, int width, int height, int color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int[] pixels = new int[width * height];
		Arrays.fill(pixels, color);
		image.setRGB(0, 0, width, height, pixels, 0, width);
		Files.createDirectories(file.getParent());
		ImageIO.write(image, "png", file.toFile());
	}

	public static JsonObject readJson(Path file) throws IOException {
		return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
	}

	/**
	 * The resources of the one pack folder.
	 */
	public static ResourceManager resources(Path pack) {
		return new MultiPackResourceManager(PackType.CLIENT_RESOURCES, List.of(
				new PathPackResources(new PackLocationInfo("pack", Component.literal("pack"), PackSource.BUILT_IN, Optional.empty()), pack)));
	}

	/**
	 * Stitches the atlas of this definition ({@code assets/<ns>/atlases/<path>.json}) and registers it with the
	 * client's textures.
	 */
	public static TextureAtlas stitch(ResourceLocation atlasId, ResourceManager resources, ResourceLocation definition) {
		TextureAtlas atlas = new TextureAtlas(atlasId);
		SpriteLoader.create(atlas).loadAndStitch(resources, definition, 0, Runnable::run, Set.of()).thenAccept(atlas::upload);
		Minecraft.getInstance().getTextureManager().register(atlasId, atlas);
		return atlas;
	}

	/**
	 * Runs the client thread's queued tasks until the condition holds; fails after ten seconds.
	 */
	public static void runTasksUntil(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10_000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			Minecraft.getInstance().runAllTasks();
			LockSupport.parkNanos(1_000_000);
		}
	}
}
