/*
 * Drives EditorParticlesRenderer, the editor's particle preview, through spawn, advance and render
 * against a controlled clock. setUp stitches an atlas from a temporary pack holding one 4 by 4
 * yellow sprite. It then points InventoryParticlesAtlasManager's static sprite override at that
 * atlas, and tearDown clears the override so other tests use the normal lookup. advance moves the
 * delta tracker to an absolute time and lets the renderer tick. paint renders into an image, and
 * painted finds the bounds of the non-transparent pixels, so sizes and moves are measured in
 * pixels.
 */
package net.dranono.ip.editor.preview;

import com.google.gson.JsonParser;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.JsonOps;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.dranono.ip.atlas.InventoryParticlesAtlasManager;
import net.dranono.ip.config.misc.CachedItem;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.config.range.IntegerRange;
import net.dranono.ip.editor.EditorPackResources;
import net.dranono.ip.element.color.IColorProvider;
import net.dranono.ip.element.color.StandardColorProvider;
import net.dranono.ip.element.mod.spawner.ParticleSpawnAreaId;
import net.dranono.ip.element.predicate.nbt.NbtNodeMatch;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static net.dranono.ip.GameFixtures.png;
import static net.dranono.ip.GameFixtures.resources;
import static net.dranono.ip.GameFixtures.stitch;
import static net.dranono.ip.GameFixtures.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EditorParticlesRendererTest {

	/**
	 * Registered once for the class; holders in CONFIG name GEM, and STICK matches none of them
	 * unless a tag binds it.
	 */
	private static final Item GEM = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("test", "gem"), new Item(new Item.Properties()));
	private static final Item STICK = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("test", "stick"), new Item(new Item.Properties()));
	/**
	 * A yellow sprite, tinted magenta by the holder's colour: red where a particle is painted.
	 */
	private static final String CONFIG = """
			{"life_time": %d, "size": %s, "textures": [{"sprite": "inventory_particles:dot"}],
			 "physics": {"velocity_x": [2, 2]},
			 "holders": [{"item": "test:gem", "count": [%d, %d], "interval": [%d, %d], "color": "#ff00ff"}]}""";

	@TempDir
	Path game;
	private Minecraft minecraft;
	/**
	 * Running total in milliseconds, handed to advanceTime as an absolute time.
	 */
	private long time;
	private final EditorParticlesRenderer renderer = new EditorParticlesRenderer();

	@BeforeEach
	void setUp() throws IOException {
		this.minecraft = new Minecraft(this.game.toFile());
		// The editor's atlas answers for the mod's own, as EditorPackResources does.
		Path assets = this.game.resolve("pack/assets/inventory_particles");
		// The directory source makes dot.png in that folder available to the atlas as
		// inventory_particles:dot.
		write(assets.resolve("atlases/particles.json"), "{\"sources\": [{\"type\": \"directory\", \"source\": \"inventory_particles/particles\"}]}");
		png(assets.resolve("textures/inventory_particles/particles/dot.png"), 4, 4, 0xFFFFFF00);
		TextureAtlas atlas = stitch(EditorPackResources.ATLAS_ID, resources(this.game.resolve("pack")), InventoryParticlesAtlasManager.FOLDER_ID);
		InventoryParticlesAtlasManager.setSPRITE_OVERRIDE(atlas::getSprite);
		// A first frame at time 0, so later advances measure elapsed time from a known start.
		this.advance(0);
	}

	@AfterEach
	void tearDown() {
		InventoryParticlesAtlasManager.setSPRITE_OVERRIDE(null);
	}

	@Test
	void particlesAppearOnlyForAStackOfTheHolderAndAConfig() {
		// Three particles per spawn, with a 1000-tick interval so no further interval starts
		// within these tests.
		this.use(config(21, "{}", 3, 1000));
		this.renderer.spawn(32, 32, new ItemStack(STICK), false);
		this.renderer.spawn(32, 32, ItemStack.EMPTY, false);
		assertEquals(0, this.renderer.getScreenElements().size());
		this.renderer.spawn(32, 32, new ItemStack(GEM), false);
		// Only the gem stack matches the holder, and it gives the holder's count of 3.
		assertEquals(3, this.renderer.getScreenElements().size());
		// With true, a single particle is added instead of the holder's count.
		this.renderer.spawn(32, 32, new ItemStack(GEM), true);
		assertEquals(4, this.renderer.getScreenElements().size());
		// Of two ticks, only the first starts an interval.
		this.advance(100);
		// 100 ms at the default 50 ms per tick is two ticks; the first adds three and the interval
		// silences the second, so 4 + 3 = 7.
		assertEquals(7, this.renderer.getScreenElements().size());

		// With no config, spawn adds nothing and the frame leaves none of the seven existing
		// particles.
		this.renderer.setSource(null, List.of());
		this.renderer.spawn(32, 32, new ItemStack(GEM), false);
		this.advance(100);
		assertEquals(0, this.renderer.getScreenElements().size());

		// A tag holder spawns for the items bound to its tag.
		((DefaultedMappedRegistry<Item>) BuiltInRegistries.ITEM).bindTag(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("test", "sticks")), List.of(STICK));
		// Same config with count and interval fixed, but with the item key swapped for a tag key.
		String tagged = CONFIG.formatted(21, "{}", 3, 3, 1000, 1000).replace("\"item\": \"test:gem\"", "\"tag\": \"test:sticks\"");
		this.use(ParticleConfig.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(tagged)).getOrThrow());
		this.renderer.spawn(32, 32, new ItemStack(STICK), false);
		assertEquals(3, this.renderer.getScreenElements().size());
	}

	@Test
	void advanceTicksAtTheChosenRateAtMostTwentyTimesAFrame() {
		// One particle a tick.
		this.use(config(1000, "{}", 1, 1));
		// 75 ms gives one 50 ms tick; the 25 ms remainder carries over, so the next 25 ms
		// completes a second tick.
		this.advance(75);
		assertEquals(1, this.renderer.getScreenElements().size());
		this.advance(25);
		assertEquals(2, this.renderer.getScreenElements().size());
		// At 40 ticks a second each tick is 25 ms, so 100 ms adds four: 2 + 4 = 6.
		this.renderer.setTicksPerSecond(40.0D);
		this.advance(100);
		assertEquals(6, this.renderer.getScreenElements().size());
		// 5000 ms would be 200 ticks at 40 a second, but a frame runs at most 20, so 6 + 20 = 26.
		this.advance(5000);
		assertEquals(26, this.renderer.getScreenElements().size());

		this.minecraft.level = new ClientLevel();
		// With a level whose tick rate is frozen, a frame runs no ticks.
		this.minecraft.level.tickRateManager().setFrozen(true);
		this.advance(100);
		assertEquals(26, this.renderer.getScreenElements().size());
	}

	@Test
	void particlesMoveResizeAndVanishAsTheirConfigSaysAndPaintTheirTexture() {
		String staticSize = "{\"sizes\": [{\"tick\": 0, \"size\": {\"width\": 6, \"height\": 6}}]}";
		// Linear from 4 at tick 0 to 12 at tick 20, which gives 8 at tick 10.
		String keyframes = "{\"sizes\": [{\"tick\": 0, \"size\": {\"width\": 4, \"height\": 4}}, {\"tick\": 20, \"size\": {\"width\": 12, \"height\": 12}}], \"interpolation\": \"linear\"}";
		this.assertLife(config(21, staticSize, 0, 1000), 6, 6, 6);
		this.assertLife(config(21, keyframes, 0, 1000), 4, 8, 12);
	}

	/**
	 * One particle, drawn at the start, the middle and the end of its life (21 ticks), then gone.
	 */
	private void assertLife(ParticleConfig config, int start, int middle, int end) {
		this.use(config);
		// true spawns exactly one particle, so the painted bounds belong to it alone.
		this.renderer.spawn(32, 32, new ItemStack(GEM), true);
		BufferedImage image = this.paint();
		Rectangle born = painted(image);
		// A square of the start size; the top-left pixel is red, the yellow sprite times the
		// magenta colour.
		assertEquals(new Rectangle(born.x, born.y, start, start), born);
		assertEquals(0xFFFF0000, image.getRGB(born.x, born.y));

		// 500 ms is ten ticks, the middle of the 21-tick life.
		this.advance(500);
		Rectangle grown = painted(this.paint());
		assertEquals(middle, grown.width);
		// velocity_x is fixed at 2, so the particle drifts about 18 pixels right with no vertical
		// change.
		assertEquals(18.0D, grown.getCenterX() - born.getCenterX(), 1.0D);
		assertEquals(born.getCenterY(), grown.getCenterY(), 1.0D);
		// Ten more ticks reach tick 20, the last keyframe.
		this.advance(500);
		assertEquals(end, painted(this.paint()).height);

		// One more tick passes the 21-tick life.
		this.advance(50);
		assertTrue(this.renderer.getScreenElements().isEmpty());
		assertNull(painted(this.paint()));
	}

	@Test
	void anExceptionInATickDropsTheParticlesAndIsLogged() {
		AtomicBoolean broken = new AtomicBoolean();
		// Returns white until broken is set, then throws from inside the renderer's tick.
		IColorProvider color = new StandardColorProvider() {
			@Override
			public int tick(RandomSource random) {
				if (broken.get()) {
					throw new IllegalStateException("broken colour");
				}
				return -1;
			}

			// Hands back the same object, so any copy made of this colour still sees the broken
			// flag.
			@Override
			public IColorProvider copy() {
				return this;
			}
		};
		// Two particles per spawn and a 1000-tick interval, with the throwing colour.
		ParticleHolder holder = new ParticleHolder("broken", Either.left(new CachedItem(GEM)), NbtNodeMatch.ANY, Set.of(), ParticleSpawnAreaId.STANDARD_SPAWN_AREA_ID, new IntegerRange(2, 2), new IntegerRange(1000, 1000), color, 0.1D);
		// Count 0 in the parsed config; its holders are then replaced by the broken one.
		ParticleConfig config = config(21, "{}", 0, 1000);
		config.setHolders(Set.of(holder));
		this.renderer.setSource(config, List.of(holder));
		// 50 ms is one tick, which spawns the holder's two particles.
		this.advance(50);
		assertEquals(2, this.renderer.getScreenElements().size());

		List<LogRecord> records = new ArrayList<>();
		Logger logger = Logger.getLogger("inventory_particles");
		// The filter collects each record and returns false, so nothing is printed.
		logger.setFilter(record -> {
			records.add(record);
			return false;
		});
		try {
			broken.set(true);
			this.advance(50);
		} finally {
			// Removed in finally so that later tests log normally, even if this advance throws.
			logger.setFilter(null);
		}
		assertTrue(this.renderer.getScreenElements().isEmpty());
		// Both the shown and the pending particles are dropped after the failing tick.
		assertTrue(this.renderer.getPendingElements().isEmpty());
		assertEquals("[ticking_editor_preview_particles] Unexpected error!", records.get(0).getMessage());
		assertEquals("broken colour", records.get(0).getThrown().getMessage());
	}

	private static ParticleConfig config(int lifeTime, String size, int count, int interval) {
		// count and interval each fill both the minimum and the maximum, so the ranges are fixed
		// values.
		String json = CONFIG.formatted(lifeTime, size, count, count, interval, interval);
		return ParticleConfig.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
	}

	private void use(ParticleConfig config) {
		this.renderer.setSource(config, config.getHolders());
	}

	/**
	 * A frame {@code millis} after the last one, with the preview item at (32, 32).
	 */
	private void advance(long millis) {
		this.time += millis;
		this.minecraft.getDeltaTracker().advanceTime(this.time);
		// The preview item stays at (32, 32), where every spawn in these tests happens.
		this.renderer.advance(32, 32, new ItemStack(GEM));
	}

	private BufferedImage paint() {
		// Wide enough for a particle that starts at x 32 and moves right.
		BufferedImage image = new BufferedImage(128, 64, BufferedImage.TYPE_INT_ARGB);
		this.renderer.render(new GuiGraphics(image));
		return image;
	}

	/**
	 * The bounds of the painted pixels; null for none.
	 */
	private static Rectangle painted(BufferedImage image) {
		Rectangle bounds = null;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// A non-zero alpha byte marks the pixel as painted.
				if (image.getRGB(x, y) >>> 24 != 0) {
					bounds = bounds == null ? new Rectangle(x, y, 1, 1) : bounds.union(new Rectangle(x, y, 1, 1));
				}
			}
		}
		return bounds;
	}
}
