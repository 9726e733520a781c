// Stand-in for Minecraft's SpriteLoader: reads an atlas definition's "directory" sources, loads their PNGs and stitches them.
package net.minecraft.client.renderer.texture;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionType;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class SpriteLoader {
	private static final Logger LOGGER = Logger.getLogger("SpriteLoader");
	private static final int MAX_ROW_WIDTH = 256;

	private final ResourceLocation location;

	private SpriteLoader(ResourceLocation location) {
		this.location = location;
	}

	public static SpriteLoader create(TextureAtlas atlas) {
		return new SpriteLoader(atlas.location());
	}

	/**
	 * Reads {@code assets/<ns>/atlases/<path>.json} of every pack; each "directory" source adds the
	 * PNGs under {@code textures/<source>/}, named {@code <prefix><relative path>}.
	 */
	public CompletableFuture<Preparations> loadAndStitch(ResourceManager manager, ResourceLocation atlasInfoLocation, int mipLevel, Executor executor, Set<MetadataSectionType<?>> metadataSections) {
		// mipLevel and metadataSections are ignored here, so no mipmaps or sprite metadata are
		// made; Minecraft's loader uses both when it loads sprites.
		return CompletableFuture.supplyAsync(() -> this.stitch(loadSprites(manager, atlasInfoLocation)), executor);
	}

	private static List<SpriteContents> loadSprites(ResourceManager manager, ResourceLocation atlasInfoLocation) {
		Map<ResourceLocation, SpriteContents> sprites = new TreeMap<>();
		ResourceLocation file = atlasInfoLocation.withPath("atlases/" + atlasInfoLocation.getPath() + ".json");
		for (Resource definition : manager.getResourceStack(file)) {
			try (Reader reader = new InputStreamReader(definition.open(), StandardCharsets.UTF_8)) {
				for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("sources")) {
					JsonObject source = element.getAsJsonObject();
					// Only "directory" sources are read; Minecraft also accepts other source
					// types, such as "single" and "filter", which this stub logs and skips.
					if (!source.get("type").getAsString().replace("minecraft:", "").equals("directory")) {
						LOGGER.warning("Unsupported sprite source in " + file + ": " + source);
						continue;
					}
					String folder = "textures/" + source.get("source").getAsString();
					String prefix = source.has("prefix") ? source.get("prefix").getAsString() : "";
					manager.listResources(folder, id -> id.getPath().endsWith(".png")).forEach((id, resource) -> {
						String name = id.getPath().substring(folder.length() + 1, id.getPath().length() - ".png".length());
						ResourceLocation spriteId = id.withPath(prefix + name);
						try (InputStream stream = resource.open()) {
							sprites.put(spriteId, new SpriteContents(spriteId, NativeImage.read(stream)));
						} catch (IOException exception) {
							LOGGER.warning("Failed to load sprite " + id + ": " + exception);
						}
					});
				}
			} catch (Exception exception) {
				LOGGER.warning("Failed to read atlas definition " + file + " of " + definition.sourcePackId() + ": " + exception);
			}
		}
		return new ArrayList<>(sprites.values());
	}

	/**
	 * Places the missing sprite, then the others in id order, on rows at most 256 px wide.
	 */
	private Preparations stitch(List<SpriteContents> sprites) {
		List<SpriteContents> all = new ArrayList<>();
		all.add(MissingTextureAtlasSprite.create());
		all.addAll(sprites);
		int rowWidth = Math.max(MAX_ROW_WIDTH, all.stream().mapToInt(SpriteContents::width).max().orElse(0));
		int[][] positions = new int[all.size()][];
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int width = 0;
		for (int index = 0; index < all.size(); index++) {
			SpriteContents contents = all.get(index);
			if (x + contents.width() > rowWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			positions[index] = new int[] {x, y};
			x += contents.width();
			width = Math.max(width, x);
			rowHeight = Math.max(rowHeight, contents.height());
		}
		int height = y + rowHeight;
		Map<ResourceLocation, TextureAtlasSprite> regions = new HashMap<>();
		for (int index = 0; index < all.size(); index++) {
			SpriteContents contents = all.get(index);
			regions.put(contents.name(), new TextureAtlasSprite(this.location, contents, positions[index][0], positions[index][1]));
		}
		return new Preparations(width, height, regions.get(MissingTextureAtlasSprite.getLocation()), regions);
	}

	public record Preparations(int width, int height, TextureAtlasSprite missing, Map<ResourceLocation, TextureAtlasSprite> regions) {
	}
}
