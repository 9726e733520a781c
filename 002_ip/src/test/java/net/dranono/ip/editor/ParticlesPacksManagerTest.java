package net.dranono.ip.editor;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ParticlesPacksManagerTest {

	@TempDir
	Path game;

	@BeforeEach
	void createPacks() throws IOException {
		Path packs = this.game.resolve("resourcepacks");
		Path beta = packs.resolve("Beta");
		write(beta.resolve("pack.mcmeta"), "{}".getBytes());
		write(beta.resolve("pack.png"), png(2, 3));
		write(beta.resolve("assets/beta_ns/inventory_particles/particles/a.json"), "{}".getBytes());
		write(beta.resolve("assets/beta_ns/inventory_particles/particles/sub/b.json5"), "{}".getBytes());
		write(beta.resolve("assets/other/inventory_particles/families/f.json"), "{}".getBytes());
		write(beta.resolve("assets/beta_ns/textures/inventory_particles/particles/x.png"), png(1, 1));
		Path legacy = packs.resolve("Legacy");
		write(legacy.resolve("pack.mcmeta"), "{}".getBytes());
		write(legacy.resolve("assets/inventory_particles/iparticles/old.json"), "{}".getBytes());
		write(legacy.resolve("assets/inventory_particles/ifamilies/family.json"), "{}".getBytes());
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(packs.resolve("alpha.zip")))) {
			for (String name : List.of("pack.mcmeta", "assets/zns/inventory_particles/particles/z.json")) {
				zip.putNextEntry(new ZipEntry(name));
				zip.write("{}".getBytes());
			}
		}
		write(packs.resolve("notes.txt"), "not a pack".getBytes());
		new Minecraft(this.game.toFile());
		ParticlesPacksManager.clearScannedContents();
	}

	@Test
	void listsAndScansThePacksOfTheResourcePacksFolder() {
		ParticlesPacksManager.reloadPacks();
		List<ParticlesPackInfo> packs = ParticlesPacksManager.getEditablePacks();

		assertEquals(List.of("file/alpha.zip", "file/Beta", "file/Legacy"), packs.stream().map(ParticlesPackInfo::packId).toList());
		assertEquals(List.of("alpha.zip", "Beta", "Legacy"), packs.stream().map(info -> info.title().getString()).toList());
		assertEquals(List.of(true, false, false), packs.stream().map(ParticlesPackInfo::archive).toList());
		assertFalse(packs.get(0).isScanned());

		ParticlesPackInfo alpha = ParticlesPacksManager.scan(packs.get(0));
		ParticlesPackInfo beta = ParticlesPacksManager.scan(packs.get(1));
		ParticlesPackInfo legacy = ParticlesPacksManager.scan(packs.get(2));
		assertEquals(new ParticlesPackInfo.PackContent(Set.of("zns"), 1, 0, false), alpha.content());
		assertEquals(new ParticlesPackInfo.PackContent(Set.of("beta_ns", "other"), 2, 1, false), beta.content());
		assertEquals(new ParticlesPackInfo.PackContent(Set.of("inventory_particles"), 1, 1, true), legacy.content());
		assertEquals("beta_ns", beta.getMainNamespace());
		assertEquals("alpha", packs.get(0).getMainNamespace());

		// Scanned contents are kept and handed out with the next listing.
		assertTrue(ParticlesPacksManager.getEditablePacks().stream().allMatch(ParticlesPackInfo::isScanned));
		assertEquals(Set.of("alpha.zip", "Beta", "Legacy", "notes.txt"), ParticlesPacksManager.getUsedPackNames());
	}

	@Test
	void scanAsyncCallsBackOnTheClientThread() throws InterruptedException {
		ParticlesPacksManager.reloadPacks();
		List<ParticlesPackInfo> scanned = new ArrayList<>();
		ParticlesPacksManager.scanAsync(ParticlesPacksManager.getEditablePacks(), scanned::add);

		for (int wait = 0; scanned.size() < 3 && wait < 500; wait++) {
			Thread.sleep(10);
			Minecraft.getInstance().runAllTasks();
		}
		assertEquals(3, scanned.size());
		assertTrue(scanned.stream().allMatch(ParticlesPackInfo::isScanned));
	}

	@Test
	void iconIsTheRegisteredPackPngOrTheUnknownPackFallback() {
		ParticlesPacksManager.reloadPacks();
		List<ParticlesPackInfo> packs = ParticlesPacksManager.getEditablePacks();

		ResourceLocation icon = ParticlesPacksManager.getIcon(packs.get(1));
		AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(icon);
		assertEquals("inventory_particles", icon.getNamespace());
		assertNotNull(texture);
		assertEquals(3, texture.getPixels().getHeight());
		assertEquals("minecraft:textures/misc/unknown_pack.png", ParticlesPacksManager.getIcon(packs.get(0)).toString());
		assertEquals("minecraft:textures/misc/unknown_pack.png", ParticlesPacksManager.getIcon(packs.get(2)).toString());
	}

	private static void write(Path file, byte[] bytes) throws IOException {
		Files.createDirectories(file.getParent());
		Files.write(file, bytes);
	}

	private static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (OutputStream stream = bytes) {
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", stream);
		}
		return bytes.toByteArray();
	}
}
