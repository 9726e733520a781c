/*
 * Runs the client entry point on a game folder and checks what it sets up: two announcements, and
 * a reload listener that loads particle configs and families from the selected packs, stitches the
 * mod's atlas, and rebuilds the per-item config map only while a level exists. A second,
 * parameterized test puts each cache invalidate mode through two reloads and watches whether the
 * cache file survives each one. Every test starts with a cache file already written and the
 * settings singleton cleared, and ends by closing the atlas manager.
 */
package net.dranono.ip.client;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.dranono.ip.atlas.InventoryParticlesAtlasManager;
import net.dranono.ip.config.InventoryParticlesConfig;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.sub.InventoryParticlesCacheConfig.CacheInvalidateMode;
import net.dranono.ip.family.FamilyParticlesConfigManager;
import net.dranono.ip.resourcepack.manager.ParticlesConfigsManager;
import net.dranono.mossylib.announcement.MossyAnnouncements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import static net.dranono.ip.GameFixtures.png;
import static net.dranono.ip.GameFixtures.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InventoryParticlesClientTest {

	private static final ResourceLocation SPARK = ResourceLocation.fromNamespaceAndPath("sparkly", "spark");
	private static final ResourceLocation GLOW = ResourceLocation.fromNamespaceAndPath("sparkly", "inventory_particles/particles/glow");

	@TempDir
	Path game;
	private Minecraft minecraft;
	/**
	 * The one cache file written in setUp; the mode test watches it to see when the cache is
	 * deleted.
	 */
	private Path cache;

	/**
	 * The settings are a singleton read once: it is dropped so that they are read from this game folder.
	 */
	@BeforeEach
	void setUp() throws IOException, ReflectiveOperationException {
		this.minecraft = new Minecraft(this.game.toFile());
		// The cache file exists before the entry point runs, so the announcements can be due and
		// the invalidate modes have something to delete.
		this.cache = write(this.game.resolve("config/inventory-particles/cache/items/modded.json"), "{}");
		// The private static INSTANCE field is set to null by reflection; renaming that field
		// makes every test here fail in setUp.
		Field settings = InventoryParticlesConfig.class.getDeclaredField("INSTANCE");
		settings.setAccessible(true);
		settings.set(null, null);
	}

	/**
	 * The mod's atlas manager is a singleton that a reload creates: its atlas is left unstitched, as
	 * InventoryParticlesAtlasManagerTest expects to find it whenever it runs.
	 */
	@AfterEach
	void tearDown() {
		InventoryParticlesAtlasManager.getInstance().close();
	}

	@Test
	void theEntryRegistersTheAnnouncementsAndTheListenerThatLoadsThePacksAndStitchesTheAtlas() throws IOException {
		Path pack = this.game.resolve("resourcepacks/Sparkly");
		write(pack.resolve("pack.mcmeta"), "{}");
		// The glow config binds stone and uses sparkly:spark; its id keeps the whole path under
		// assets/sparkly, which is the GLOW constant.
		write(pack.resolve("assets/sparkly/inventory_particles/particles/glow.json"), "{\"holders\": [{\"name\": \"Stone\", \"item\": \"minecraft:stone\"}], \"textures\": [{\"sprite\": \"sparkly:spark\"}]}");
		// An empty family file is enough to show that the family manager found the file.
		write(pack.resolve("assets/sparkly/inventory_particles/families/ores.json"), "{}");
		png(pack.resolve("assets/sparkly/textures/inventory_particles/particles/spark.png"), 4, 4, 0);
		// The repository is scanned again so that file/Sparkly is known before it is selected next
		// to vanilla.
		this.minecraft.getResourcePackRepository().reload();
		this.minecraft.getResourcePackRepository().setSelected(List.of("vanilla", "file/Sparkly"));
		// Whatever is already due is closed first, so the count below holds only what
		// onInitializeClient adds.
		MossyAnnouncements.getDue().forEach(due -> MossyAnnouncements.close(due, false));

		new InventoryParticlesClient().onInitializeClient();
		assertEquals(2, MossyAnnouncements.getDue().size());
		// join waits for the whole reload, so the config, family and atlas managers are filled
		// before they are read.
		this.minecraft.reloadResourcePacks().join();
		ParticleConfig glow = ParticlesConfigsManager.REGISTERED_CONFIGS.get(GLOW).get(0);
		assertTrue(FamilyParticlesConfigManager.getInstance().getConfigs().containsKey(ResourceLocation.fromNamespaceAndPath("sparkly", "inventory_particles/families/ores")));
		assertEquals(SPARK, InventoryParticlesAtlasManager.getInstance().getSprite(SPARK, null).contents().name());
		// No level is set yet, so the reload does not put glow into stone's combined list.
		assertFalse(ParticlesConfigsManager.COMBINED_CONFIGS.getOrDefault(Items.STONE, List.of()).contains(glow), "rebuilt out of a world");

		// With a level present, the next reload rebuilds the combined map, and stone maps to
		// exactly the glow config.
		this.minecraft.level = new ClientLevel();
		this.minecraft.reloadResourcePacks().join();
		assertEquals(List.of(ParticlesConfigsManager.REGISTERED_CONFIGS.get(GLOW).get(0)), ParticlesConfigsManager.COMBINED_CONFIGS.get(Items.STONE));
	}

	@ParameterizedTest
	@EnumSource(CacheInvalidateMode.class)
	void theSettingsDeleteTheCacheAtTheFirstReloadOnlyOrAtLaterReloadsOnly(CacheInvalidateMode mode) throws IOException {
		// The mode goes into cache_config.invalidate_mode by its enum name; setUp cleared the
		// settings singleton, so the settings are read from this file.
		write(this.game.resolve("config/inventory-particles/config.json"), "{\"cache_config\": {\"invalidate_mode\": \"" + mode + "\"}}");
		new InventoryParticlesClient().onInitializeClient();
		this.minecraft.reloadResourcePacks().join();
		// After the first reload only AFTER_RESOURCE_RELOADING keeps the file, since that mode
		// deletes at later reloads only.
		assertEquals(mode == CacheInvalidateMode.AFTER_RESOURCE_RELOADING, Files.exists(this.cache));

		// The file is written again so the second reload has one to delete.
		write(this.cache, "{}");
		this.minecraft.reloadResourcePacks().join();
		// At the second reload only AFTER_GAME_LAUNCH keeps the file, having deleted it at the
		// first reload.
		assertEquals(mode == CacheInvalidateMode.AFTER_GAME_LAUNCH, Files.exists(this.cache));
	}
}
