// Stand-in for Minecraft's client: built by the host on a game folder, it holds the window, font, textures,
// resource packs, chat, the open screen, key modifiers and the frame clock, and is the executor of the client
// thread (the host runs the queued tasks). It reloads its resources when the host asks (the first load too).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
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
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackRepository;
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
	@Nullable
	public LocalPlayer player;
	private final Window window = new Window(854, 480, 2);
	private final TextureManager textureManager = new TextureManager();
	private final SoundManager soundManager = new SoundManager();
	private final PackRepository resourcePackRepository;
	private final ReloadableResourceManager resourceManager = new ReloadableResourceManager(PackType.CLIENT_RESOURCES);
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
	 * Lists the packs again and loads the selected ones. The listeners prepare on the calling thread and apply on
	 * the client thread.
	 */
	public CompletableFuture<Void> reloadResourcePacks() {
		this.resourcePackRepository.reload();
		return this.resourceManager.createReload(Runnable::run, this, this.resourcePackRepository.openAllSelected());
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
