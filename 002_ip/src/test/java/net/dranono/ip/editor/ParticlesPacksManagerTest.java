/*
 * Checks that ParticlesPacksManager lists the packs of a game folder's resourcepacks directory,
 * scans them for particle content and finds their icons. Each test first builds three packs and a
 * stray text file: a folder pack with an icon, a folder pack in the old layout, and a zip. It then
 * makes a client on that folder and clears the scanned contents the manager keeps between calls.
 * reloadPacks comes before getEditablePacks in every test, and scan or scanAsync fill in each
 * listed pack's content.
 */
package net.dranono.ip.editor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static net.dranono.ip.GameFixtures.png;
import static net.dranono.ip.GameFixtures.runTasksUntil;
import static net.dranono.ip.GameFixtures.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ParticlesPacksManagerTest {

	@TempDir
	Path game;

	@BeforeEach
	void createPacks() throws IOException {
		// Beta is a folder pack with a 2 by 3 icon, particle configs in two namespaces' folders, a
		// family and a particle texture.
		Path packs = this.game.resolve("resourcepacks");
		Path beta = packs.resolve("Beta");
		write(beta.resolve("pack.mcmeta"), "{}");
		png(beta.resolve("pack.png"), 2, 3, 0);
		write(beta.resolve("assets/beta_ns/inventory_particles/particles/a.json"), "{}");
		// A .json5 file in a subfolder is counted as Beta's second particle config below.
		write(beta.resolve("assets/beta_ns/inventory_particles/particles/sub/b.json5"), "{}");
		// A family in a second namespace, which adds "other" to Beta's namespaces.
		write(beta.resolve("assets/other/inventory_particles/families/f.json"), "{}");
		png(beta.resolve("assets/beta_ns/textures/inventory_particles/particles/x.png"), 1, 1, 0);
		Path legacy = packs.resolve("Legacy");
		write(legacy.resolve("pack.mcmeta"), "{}");
		// Legacy uses the iparticles and ifamilies folders, which the scan reports with the legacy
		// flag set and the namespace inventory_particles.
		write(legacy.resolve("assets/inventory_particles/iparticles/old.json"), "{}");
		write(legacy.resolve("assets/inventory_particles/ifamilies/family.json"), "{}");
		// alpha.zip is an archive pack with one particle config and no pack.png.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(packs.resolve("alpha.zip")))) {
			for (String name : List.of("pack.mcmeta", "assets/zns/inventory_particles/particles/z.json")) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write("{}".getBytes());
			}
		}
		// Not a pack, so it is left out of the listing, yet it still appears among the used names.
		write(packs.resolve("notes.txt"), "not a pack");
		// The client is built on the temporary game folder that holds the packs above.
		new Minecraft(this.game.toFile());
		// Cleared so that scans from another test do not show up as already scanned.
		ParticlesPacksManager.clearScannedContents();
	}

	@Test
	void listsAndScansThePacksOfTheResourcePacksFolder() {
		ParticlesPacksManager.reloadPacks();
		List<ParticlesPackInfo> packs = ParticlesPacksManager.getEditablePacks();

		// The order ignores case: a plain string sort would put "Beta" before "alpha.zip", because
		// 'B' sorts before 'a'.
		assertEquals(List.of("file/alpha.zip", "file/Beta", "file/Legacy"), packs.stream().map(ParticlesPackInfo::packId).toList());
		assertEquals(List.of("alpha.zip", "Beta", "Legacy"), packs.stream().map(info -> info.title().getString()).toList());
		assertEquals(List.of(true, false, false), packs.stream().map(ParticlesPackInfo::archive).toList());
		// Listing alone does not scan.
		assertFalse(packs.get(0).isScanned());

		ParticlesPackInfo alpha = ParticlesPacksManager.scan(packs.get(0));
		ParticlesPackInfo beta = ParticlesPacksManager.scan(packs.get(1));
		ParticlesPackInfo legacy = ParticlesPacksManager.scan(packs.get(2));
		// Each content holds the namespaces, the particle config count, the family count and the
		// legacy flag, matching the files written above.
		assertEquals(new ParticlesPackInfo.PackContent(Set.of("zns"), 1, 0, false), alpha.content());
		assertEquals(new ParticlesPackInfo.PackContent(Set.of("beta_ns", "other"), 2, 1, false), beta.content());
		assertEquals(new ParticlesPackInfo.PackContent(Set.of("inventory_particles"), 1, 1, true), legacy.content());
		assertEquals("beta_ns", beta.getMainNamespace());
		// The unscanned listed zip gives "alpha", its file name without the extension, rather than
		// the "zns" found by scanning.
		assertEquals("alpha", packs.get(0).getMainNamespace());

		// Scanned contents are kept and handed out with the next listing.
		assertTrue(ParticlesPacksManager.getEditablePacks().stream().allMatch(ParticlesPackInfo::isScanned));
		// Used names cover every entry of the folder, including the text file that is not a pack.
		assertEquals(Set.of("alpha.zip", "Beta", "Legacy", "notes.txt"), ParticlesPacksManager.getUsedPackNames());
	}

	@Test
	void scanAsyncCallsBackOnTheClientThread() {
		ParticlesPacksManager.reloadPacks();
		List<ParticlesPackInfo> scanned = new ArrayList<>();
		ParticlesPacksManager.scanAsync(ParticlesPacksManager.getEditablePacks(), scanned::add);
		// The callbacks are awaited by running the client's queued tasks until all three packs
		// have come back.
		runTasksUntil(() -> scanned.size() >= 3);
		// Exactly three, so no pack is reported twice.
		assertEquals(3, scanned.size());
		assertTrue(scanned.stream().allMatch(ParticlesPackInfo::isScanned));
	}

	@Test
	void iconIsTheRegisteredPackPngOrTheUnknownPackFallback() {
		ParticlesPacksManager.reloadPacks();
		List<ParticlesPackInfo> packs = ParticlesPacksManager.getEditablePacks();

		// Beta's pack.png is registered as a texture under the mod's namespace, and its height of
		// 3 shows it is that image.
		ResourceLocation icon = ParticlesPacksManager.getIcon(packs.get(1));
		AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(icon);
		assertEquals("inventory_particles", icon.getNamespace());
		assertNotNull(texture);
		assertEquals(3, texture.getPixels().getHeight());
		// The zip and Legacy have no pack.png, so both get the game's unknown-pack texture.
		assertEquals("minecraft:textures/misc/unknown_pack.png", ParticlesPacksManager.getIcon(packs.get(0)).toString());
		assertEquals("minecraft:textures/misc/unknown_pack.png", ParticlesPacksManager.getIcon(packs.get(2)).toString());
	}
}
