// Stand-in for Minecraft's client: built by the host on a game folder, it holds the window, font, textures,
// resource packs, chat, the open screen, key modifiers and the frame clock, and is the executor of the client
// thread (the host runs the queued tasks). It reloads its resources when the host asks (the first load too).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;

import org.jetbrains.annotations.Nullable;

public class Minecraft implements Executor {
	private static Minecraft instance;

	public final File gameDirectory;
	public final Font font = new Font();
	public final Gui gui = new Gui();
	@Nullable
	public Screen screen;
	@Nullable
	public ClientLevel level;
	private final Window window = new Window(854, 480, 2);
	private final TextureManager textureManager = new TextureManager();
	private final SoundManager soundManager = new SoundManager();
	private final PackRepository resourcePackRepository;
	private final ReloadableResourceManager resourceManager = new ReloadableResourceManager(PackType.CLIENT_RESOURCES);
	private final List<FileSystem> openArchives = new ArrayList<>();
	private final ToastManager toastManager = new ToastManager();
	private final DeltaTracker.Timer deltaTracker = new DeltaTracker.Timer();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final Thread clientThread = Thread.currentThread();
	private int modifiers;

	/**
	 * The thread that builds the client is its client thread.
	 */
	public Minecraft(File gameDirectory) {
		instance = this;
		this.gameDirectory = gameDirectory;
		this.resourcePackRepository = new PackRepository(this.getResourcePackDirectory());
		this.resourcePackRepository.reload();
		this.resourceManager.registerReloadListener((state, background, barrier, game) -> barrier.<Void>wait(null).thenRunAsync(() -> Language.getInstance().loadFrom(state.resourceManager()), game));
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public Path getResourcePackDirectory() {
		return this.gameDirectory.toPath().resolve("resourcepacks");
	}

	public PackRepository getResourcePackRepository() {
		return this.resourcePackRepository;
	}

	public ResourceManager getResourceManager() {
		return this.resourceManager;
	}

	public ToastManager getToastManager() {
		return this.toastManager;
	}

	/**
	 * Lists the packs again and loads the selected ones: the built-in "vanilla" pack is the class path roots
	 * holding {@code assets/.mcassetsroot} (the stand-in's own assets) or {@code fabric.mod.json} (each mod's), a
	 * pack of the folder is its folder or zip. The listeners prepare on the calling thread and apply on the
	 * client thread.
	 */
	public CompletableFuture<Void> reloadResourcePacks() {
		this.resourcePackRepository.reload();
		for (FileSystem archive : this.openArchives) {
			try {
				archive.close();
			} catch (IOException exception) {
				// an archive of the last reload that fails to close only stays open
			}
		}
		this.openArchives.clear();
		List<PackResources> packs = new ArrayList<>();
		try {
			for (String id : this.resourcePackRepository.getSelectedIds()) {
				for (Pack pack : this.resourcePackRepository.getAvailablePacks()) {
					if (pack.getId().equals(id)) {
						this.openPack(pack, packs);
					}
				}
			}
		} catch (IOException | URISyntaxException exception) {
			throw new IllegalStateException("Failed to open the resource packs", exception);
		}
		return this.resourceManager.createReload(Runnable::run, this, packs);
	}

	private void openPack(Pack pack, List<PackResources> packs) throws IOException, URISyntaxException {
		PackLocationInfo location = new PackLocationInfo(pack.getId(), pack.getTitle(), PackSource.DEFAULT, Optional.empty());
		Path path = pack.getPath();
		if (path != null) {
			packs.add(new PathPackResources(location, Files.isDirectory(path) ? path : this.openArchive(path)));
			return;
		}
		for (String marker : List.of("assets/.mcassetsroot", "fabric.mod.json")) {
			for (URL url : Collections.list(Minecraft.class.getClassLoader().getResources(marker))) {
				String text = url.toURI().toString();
				if (text.startsWith("jar:")) {
					packs.add(new PathPackResources(location, this.openArchive(Path.of(new URI(text.substring("jar:".length(), text.indexOf("!/")))))));
					continue;
				}
				Path root = Path.of(url.toURI());
				for (String ignored : marker.split("/")) {
					root = root.getParent();
				}
				packs.add(new PathPackResources(location, root));
			}
		}
	}

	private Path openArchive(Path archive) throws IOException {
		FileSystem fileSystem = FileSystems.newFileSystem(archive);
		this.openArchives.add(fileSystem);
		return fileSystem.getPath("/");
	}

	public TextureManager getTextureManager() {
		return this.textureManager;
	}

	public SoundManager getSoundManager() {
		return this.soundManager;
	}

	public Window getWindow() {
		return this.window;
	}

	public DeltaTracker.Timer getDeltaTracker() {
		return this.deltaTracker;
	}

	/**
	 * Shows {@code screen} at the window's GUI size; null closes the GUI.
	 */
	public void setScreen(@Nullable Screen screen) {
		this.screen = screen;
		if (screen != null) {
			screen.init(this, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
		}
	}

	/**
	 * The modifier keys now held, as {@link MouseButtonEvent#MOD_SHIFT} and {@link MouseButtonEvent#MOD_CONTROL} bits.
	 */
	public void setModifiers(int modifiers) {
		this.modifiers = modifiers;
	}

	public boolean hasShiftDown() {
		return (this.modifiers & MouseButtonEvent.MOD_SHIFT) != 0;
	}

	public boolean hasControlDown() {
		return (this.modifiers & MouseButtonEvent.MOD_CONTROL) != 0;
	}

	public boolean isSameThread() {
		return Thread.currentThread() == this.clientThread;
	}

	/**
	 * On the client thread the task runs at once; from another thread it waits for {@link #runAllTasks()}.
	 */
	@Override
	public void execute(Runnable task) {
		if (this.isSameThread()) {
			task.run();
		} else {
			this.tasks.add(task);
		}
	}

	public void runAllTasks() {
		for (Runnable task = this.tasks.poll(); task != null; task = this.tasks.poll()) {
			task.run();
		}
	}
}
