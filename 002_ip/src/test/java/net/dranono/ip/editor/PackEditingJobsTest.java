/*
 * Drives the pack editor's jobs on one shared game folder: making a pack from the template,
 * opening folder and zip packs, moving the legacy layout, stitching an editor atlas, and editing
 * configs that link to, copy or override a config from another pack. Each test builds a new client
 * on the same static folder. Most tests discard their sessions at the end, which deletes their
 * work folders. Tests that need a config from another pack call selectBasePack first, which writes
 * Base Pack, selects it and reloads the configs.
 */
package net.dranono.ip.editor;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.resourcepack.manager.ParticlesConfigsManager;
import net.dranono.ip.t2o.Texture2ObjectsManager;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static net.dranono.ip.GameFixtures.png;
import static net.dranono.ip.GameFixtures.readJson;
import static net.dranono.ip.GameFixtures.runTasksUntil;
import static net.dranono.ip.GameFixtures.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The pack-editing jobs on one game folder: the editor's workspace is fixed for the whole run, as in the game.
 */
class PackEditingJobsTest {

	/**
	 * A registered item that no config binds, used to check that the items index reports no
	 * particles for it; it is registered once, when the class is loaded.
	 */
	private static final Item PLAIN = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("test", "plain"), new Item(new Item.Properties()));
	/**
	 * sparkle's id keeps its whole path under assets/base; withPath on it gives child's id.
	 */
	private static final ResourceLocation SPARKLE = ResourceLocation.fromNamespaceAndPath("base", "inventory_particles/particles/sparkle");

	@TempDir
	static Path game;
	private Path packs;

	@BeforeEach
	void startGame() {
		new Minecraft(game.toFile());
		this.packs = game.resolve("resourcepacks");
	}

	@Test
	void newPackFromTheTemplateIsWrittenSavedAppliedAndDiscarded() throws IOException {
		// createNew writes pack.mcmeta into a fresh work folder, with the pack name as typed as
		// its description.
		PackEditSession session = PackEditSession.createNew("Fresh Pack");
		JsonObject meta = readJson(session.getWorkFolder().resolve("pack.mcmeta")).getAsJsonObject("pack");
		assertEquals("Fresh Pack", meta.get("description").getAsString());
		assertEquals(69, meta.get("pack_format").getAsInt());

		ParticleConfig template = EditorTemplates.createTemplateConfig();
		assertEquals(8.0, template.getSize().toStatic().getWidth());
		// Applying writes new_particle.json into the session's pack; the expected namespace
		// fresh_pack is the name lowercased, with its space turned into an underscore.
		EditedConfig.createNew(session, "new_particle", template).apply();
		EditorConfigEntry entry = session.getPackEntries().get(0);
		assertEquals("fresh_pack:inventory_particles/particles/new_particle", entry.id().toString());
		// The template binds to the diamond sword and sets a life_time of 20 ticks.
		assertEquals(List.of("minecraft:diamond_sword"), entry.itemIds());
		assertEquals(20, readJson(entry.file()).get("life_time").getAsInt());

		// saveAndApply copies the work folder to resourcepacks under the pack's name and selects
		// it as file/Fresh Pack.
		session.saveAndApply();
		assertTrue(Files.isRegularFile(this.packs.resolve("Fresh Pack/assets/fresh_pack/inventory_particles/particles/new_particle.json")));
		assertTrue(Minecraft.getInstance().getResourcePackRepository().getSelectedIds().contains("file/Fresh Pack"));
		// A config reload must change getVersion; the test checks only that the number differs,
		// not by how much.
		int version = ParticlesConfigsManager.getVersion();
		ParticlesConfigsManager.getInstance().reload();
		assertNotEquals(version, ParticlesConfigsManager.getVersion());
		// After the reload the entry is traced back to file/Fresh Pack, and the session lists it
		// only among its own entries, never among other packs' entries.
		assertEquals("file/Fresh Pack", ParticlesConfigsManager.getInstance().getSourcePacks().get(entry.id()));
		assertTrue(session.getOtherEntries().stream().noneMatch(other -> other.id().equals(entry.id())));

		// Discard deletes the work folder and clears the dirty flag.
		session.discard();
		assertFalse(Files.exists(session.getWorkFolder()));
		assertFalse(session.isDirty());
	}

	@Test
	void openingCopiesAFolderAndUnpacksAZipUnderAFreeNameKeepingItsEntriesInside() throws IOException {
		write(this.packs.resolve("Folder Pack/pack.mcmeta"), "{}");
		write(this.packs.resolve("Folder Pack/assets/folder/inventory_particles/particles/a.json"), "{}");
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(this.packs.resolve("zipped.zip")))) {
			// The third entry's name climbs out of the pack with ".."; opening must keep every
			// entry inside, so nothing appears beside the work folder.
			for (String name : List.of("pack.mcmeta", "assets/zipped/inventory_particles/particles/z.json", "../escaped.json")) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write("{}".getBytes());
			}
		}
		// A folder named zipped already exists, so unpacking zipped.zip has to take the next free
		// name, zipped_2.
		Files.createDirectories(this.packs.resolve("zipped"));
		ParticlesPacksManager.reloadPacks();
		// Keyed by file name, so the zip's key keeps ".zip"; scan gives each pack's info.
		Map<String, ParticlesPackInfo> infos = ParticlesPacksManager.getEditablePacks().stream().collect(Collectors.toMap(ParticlesPackInfo::fileName, ParticlesPacksManager::scan));

		PackEditSession folder = PackEditSession.open(infos.get("Folder Pack"));
		// The namespace comes from the pack's only assets folder, "folder".
		assertEquals("folder", folder.getNamespace());
		assertEquals(List.of("a"), folder.getPackEntries().stream().map(EditorConfigEntry::path).toList());
		// Saving a session opened from a folder writes back into that same folder and returns its
		// path.
		assertEquals(this.packs.resolve("Folder Pack"), folder.save());

		PackEditSession zipped = PackEditSession.open(infos.get("zipped.zip"));
		assertEquals("zipped_2", zipped.getPackName());
		assertTrue(Files.isRegularFile(zipped.getParticlesFolder().resolve("z.json")));
		assertFalse(Files.exists(zipped.getWorkFolder().resolveSibling("escaped.json")));
		folder.discard();
		zipped.discard();
	}

	@Test
	void legacyFoldersAndAtlasMoveToTheCurrentLayout() throws IOException {
		PackEditSession session = PackEditSession.createNew("Legacy Work");
		Path assets = session.getWorkFolder().resolve("assets/inventory_particles");
		// The old layout: configs in iparticles, textures in textures/iparticles, and an atlas
		// file named iparticles.json whose source points at iparticles.
		write(assets.resolve("iparticles/old.json"), "{}");
		write(assets.resolve("textures/iparticles/old.png"), "png");
		write(assets.resolve("atlases/iparticles.json"), "{\"sources\": [{\"type\": \"directory\", \"source\": \"iparticles\"}]}");

		// Saved once before migrating, so the saved copy in resourcepacks still holds the old
		// iparticles folder.
		session.save();
		session.migrateLayout();
		assertTrue(Files.isRegularFile(assets.resolve("inventory_particles/particles/old.json")));
		assertTrue(Files.isRegularFile(assets.resolve("textures/inventory_particles/particles/old.png")));
		assertFalse(Files.exists(assets.resolve("iparticles")) || Files.exists(assets.resolve("atlases/iparticles.json")));
		// The atlas file is renamed to particles.json and only its source is rewritten; the rest
		// of the text stays as it was.
		assertEquals("{\"sources\": [{\"type\": \"directory\", \"source\": \"inventory_particles/particles\"}]}", Files.readString(assets.resolve("atlases/particles.json")));
		// The second save must remove iparticles from the saved copy, so saving mirrors the work
		// folder instead of only adding files to it.
		Path saved = session.save().resolve("assets/inventory_particles");
		assertTrue(Files.isRegularFile(saved.resolve("inventory_particles/particles/old.json")));
		assertFalse(Files.exists(saved.resolve("iparticles")));
		session.discard();
	}

	@Test
	void editorAtlasStitchesTheWorkFolderUntilDiscarded() throws IOException {
		PackEditSession session = PackEditSession.createNew("Atlas Work");
		// The texture is written before createResources, so the stitch includes it.
		png(session.getWorkFolder().resolve("assets/atlas_work/textures/inventory_particles/particles/spark.png"), 4, 4, 0);
		ResourceLocation sparkId = ResourceLocation.fromNamespaceAndPath("atlas_work", "spark");

		session.createResources();
		EditorPackResources resources = session.getResources();
		// The sprite appears only once the client thread's queued tasks have run, so the test runs
		// them in a loop and fails after ten seconds.
		runTasksUntil(() -> resources.getSprite(sparkId) != null);
		assertNull(resources.getSprite(ResourceLocation.fromNamespaceAndPath("atlas_work", "none")));
		// While the editor's resources exist, Texture2ObjectsManager reads from a resource manager
		// other than the game's.
		assertNotSame(Minecraft.getInstance().getResourceManager(), Texture2ObjectsManager.getResourceManager());

		// Discard drops the editor atlas, so the lookup gives null, and hands the game's resource
		// manager back to Texture2ObjectsManager.
		session.discard();
		assertNull(resources.getSprite(sparkId));
		assertSame(Minecraft.getInstance().getResourceManager(), Texture2ObjectsManager.getResourceManager());
	}

	@Test
	void registeredConfigsMergeTheirParentAndBindItemsDirectlyAndByTag() throws IOException {
		this.selectBasePack();
		// child links to sparkle and sets only life_time 5; its single texture comes from sparkle,
		// which shows the parent being merged in.
		ParticleConfig child = ParticlesConfigsManager.REGISTERED_CONFIGS.get(SPARKLE.withPath("inventory_particles/particles/child")).get(0);
		assertEquals(5, child.getLifeTimeTicks());
		assertEquals(1, child.getTextures().size());

		// The combined map is rebuilt here before it is read.
		ParticlesConfigsManager.updateCombinedMap();
		ParticleConfig sparkle = ParticlesConfigsManager.REGISTERED_CONFIGS.get(SPARKLE).get(0);
		// The diamond sword comes in through the tag minecraft:swords and stone directly; child
		// sets no holders, so neither item lists it.
		assertEquals(List.of(sparkle), ParticlesConfigsManager.COMBINED_CONFIGS.get(Items.DIAMOND_SWORD));
		assertEquals(List.of(sparkle), ParticlesConfigsManager.COMBINED_CONFIGS.get(Items.STONE));

		EditorItemsIndex index = PackEditSession.createNew("Items Work").getItemsIndex();
		assertTrue(index.hasParticles(Items.STONE) && index.hasParticles(Items.DIAMOND_SWORD));
		assertFalse(index.hasParticles(PLAIN));
		// The query in capitals still finds the diamond sword and leaves out stone.
		assertTrue(index.search("SWORD", false).contains(Items.DIAMOND_SWORD) && !index.search("SWORD", false).contains(Items.STONE));
		assertEquals("minecraft", index.getNamespaces().get(0));
	}

	@Test
	void linkedOwnConfigWritesOnlyItsOverriddenKeysAndCopiesAnotherConfig() throws IOException {
		this.selectBasePack();
		PackEditSession session = PackEditSession.createNew("Linked Work");
		// mine links to base:sparkle and overrides life_time only; broken.json is not valid JSON.
		write(session.getParticlesFolder().resolve("mine.json"), "{\"copy_visual_from\": \"base:sparkle\", \"life_time\": 5}");
		write(session.getParticlesFolder().resolve("broken.json"), "{not json");
		// Entries are listed by path, so broken comes before mine; the broken file is still
		// listed, but loading it gives null.
		assertEquals(List.of("broken", "mine"), session.getPackEntries().stream().map(EditorConfigEntry::path).toList());
		EditorConfigEntry entry = session.getPackEntries().get(1);
		assertNull(EditorConfigsIndex.load(session.getPackEntries().get(0)));

		EditorConfigsIndex.LoadedConfig raw = EditorConfigsIndex.load(entry);
		// The short form base:sparkle is expanded to the full config id and found in Base Pack,
		// not in the session.
		EditorConfigEntry parent = EditorConfigsIndex.findById(session, ParticlesConfigsManager.getParticleConfigId(raw.config().getCopyVisualFrom()));
		assertEquals(EditorConfigEntry.Source.OTHER_PACK, parent.source());
		ParticleConfig parentConfig = EditorConfigsIndex.load(parent).config();
		EditedConfig edited = EditedConfig.openOwn(session, entry, raw.config(), raw.keys(), parent, parentConfig);
		// A config with copy_visual_from opens in LINK mode: textures come from the parent, while
		// life_time is the file's own.
		assertEquals(BindingMode.LINK, edited.getMode());
		assertEquals(1, edited.getConfig().getTextures().size());
		assertTrue(edited.isInherited("textures") && edited.isOverridden("life_time"));
		edited.apply();
		// Apply writes the link, the holders and the overridden life_time; inherited keys such as
		// textures stay out of the file.
		assertEquals(Set.of("copy_visual_from", "holders", "life_time"), readJson(entry.file()).keySet());
		assertEquals("base:sparkle", readJson(entry.file()).get("copy_visual_from").getAsString());

		// Copying with true takes the parent's two holders (stone and the swords tag) and drops
		// mine's life_time, so the copy has only the link and the holders.
		edited.copyFrom(parent, parentConfig, true);
		edited.setPath("mine_copy");
		edited.apply();
		JsonObject copy = readJson(session.getParticlesFolder().resolve("mine_copy.json"));
		assertEquals(Set.of("copy_visual_from", "holders"), copy.keySet());
		assertEquals(2, copy.getAsJsonArray("holders").size());
		// Changing the path writes a new file; mine.json is kept.
		assertTrue(Files.exists(entry.file()));
		session.discard();
	}

	@Test
	void overrideWritesAtTheParentsPathAndModesAddOrDropTheParentsHolders() throws IOException {
		this.selectBasePack();
		PackEditSession session = PackEditSession.createNew("Override Work");
		EditorConfigEntry parent = EditorConfigsIndex.findById(session, SPARKLE);
		EditorConfigsIndex.LoadedConfig loaded = EditorConfigsIndex.load(parent);
		assertEquals(ParticleConfig.VISUAL_KEYS, loaded.keys());

		// An override is written at the parent's own path inside the work folder, with its
		// life_time of 40; the setPath call has no effect in this mode, so renamed.json is never
		// written.
		EditedConfig edited = EditedConfig.override(session, parent, loaded.config());
		edited.setPath("renamed");
		edited.apply();
		assertEquals(40, readJson(session.getWorkFolder().resolve("assets/base/inventory_particles/particles/sparkle.json")).get("life_time").getAsInt());
		assertFalse(Files.exists(session.getWorkFolder().resolve("assets/base/inventory_particles/particles/renamed.json")));

		// COPY mode drops the parent's two holders and OVERRIDE brings them back; copying with
		// false leaves no holders at all.
		edited.setMode(BindingMode.COPY);
		assertEquals(0, edited.getConfig().getHolders().size());
		edited.setMode(BindingMode.OVERRIDE);
		assertEquals(2, edited.getConfig().getHolders().size());
		edited.copyFrom(parent, loaded.config(), false);
		assertEquals(0, edited.getConfig().getHolders().size());
		session.discard();
	}

	/**
	 * "Base Pack" holds sparkle (bound to stone and to the tag minecraft:swords) and child, which copies sparkle's
	 * visual keys; it is selected and the game's resources are reloaded.
	 */
	private void selectBasePack() throws IOException {
		Path base = this.packs.resolve("Base Pack");
		write(base.resolve("pack.mcmeta"), "{}");
		write(base.resolve("assets/base/inventory_particles/particles/sparkle.json"), "{\"holders\": [{\"name\": \"Gold\", \"item\": \"minecraft:stone\"}, {\"name\": \"Swords\", \"tag\": \"minecraft:swords\"}], \"life_time\": 40, \"textures\": [{\"sprite\": \"base:spark\"}]}");
		write(base.resolve("assets/base/inventory_particles/particles/child.json"), "{\"copy_visual_from\": \"base:sparkle\", \"life_time\": 5}");
		PackRepository repository = Minecraft.getInstance().getResourcePackRepository();
		repository.reload();
		repository.setSelected(List.of("vanilla", "file/Base Pack"));
		// After the game's resources are reloaded, the configs manager is reloaded directly; the
		// tests read REGISTERED_CONFIGS as soon as this method returns.
		Minecraft.getInstance().reloadResourcePacks();
		ParticlesConfigsManager.getInstance().reload();
	}
}
