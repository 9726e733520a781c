/*
 * Start program of the ip mod: plays the host's part in a Swing window of 854 x 480 pixels at GUI scale 2. It builds
 * the stand-in client on the game folder given as argument (resource packs in <game>/resourcepacks, config in
 * <game>/config), calls the mod's client entry, runs the first resource reload and then, as the host's config-screen
 * hook does, opens the editor's root screen, or with the argument "cache" the cache screen ("world" puts the client
 * in a world first), with mossylib's due announcements over it. It hands the window's mouse, wheel, keys and typed
 * characters to the screen, runs the client's queued tasks and paints the screen with its toasts each frame; the
 * window closes when the screen has and its toasts are gone.
 */
package net.dranono.ip.example;

import com.mojang.blaze3d.platform.Window;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.ip.editor.screen.ParticlesResourcePackEditorScreen;
import net.dranono.ip.yacl.screen.CacheInvalidationScreen;
import net.dranono.mossylib.announcement.MossyAnnouncements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.ClientLevel;

public final class WindowExample extends MouseAdapter implements KeyListener {
	private static final int FRAME_MILLIS = 25;

	private final Minecraft minecraft;
	private final Window window;
	private final JFrame frame = new JFrame("ip mod");
	private final Timer frames = new Timer(FRAME_MILLIS, event -> this.frame());
	private final JPanel panel = new JPanel() {
		@Override
		protected void paintComponent(Graphics graphics) {
			WindowExample.this.paint(graphics);
		}
	};
	private double mouseX;
	private double mouseY;
	private int button;

	public static void main(String[] args) {
		List<String> options = List.of(args).subList(Math.min(1, args.length), args.length);
		if (args.length == 0 || !List.of("cache", "world").containsAll(options)) {
			System.err.println("usage: <game folder> [cache] [world]");
			System.exit(2);
		}
		SwingUtilities.invokeLater(() -> new WindowExample(new File(args[0]), options.contains("cache"), options.contains("world")));
	}

	/**
	 * Runs on the Swing event thread, which so becomes the client thread: input, frames and the client's tasks all
	 * run on it.
	 */
	private WindowExample(File game, boolean cache, boolean inWorld) {
		this.minecraft = new Minecraft(game);
		this.window = this.minecraft.getWindow();
		new InventoryParticlesClient().onInitializeClient();
		this.minecraft.reloadResourcePacks().join();
		if (inWorld) {
			this.minecraft.level = new ClientLevel();
		}
		MossyAnnouncements.showDue(cache ? CacheInvalidationScreen.create(null) : new ParticlesResourcePackEditorScreen(null));
		this.panel.setPreferredSize(new Dimension(this.window.getWidth(), this.window.getHeight()));
		this.panel.setFocusable(true);
		this.panel.setFocusTraversalKeysEnabled(false);
		this.panel.addMouseListener(this);
		this.panel.addMouseMotionListener(this);
		this.panel.addMouseWheelListener(this);
		this.panel.addKeyListener(this);
		this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.frame.setResizable(false);
		this.frame.add(this.panel);
		this.frame.pack();
		this.frame.setVisible(true);
		this.panel.requestFocusInWindow();
		this.frames.start();
	}

	/**
	 * Hands an input to the open screen.
	 */
	private void send(Consumer<Screen> input) {
		if (this.minecraft.screen != null) {
			input.accept(this.minecraft.screen);
		}
		this.closeWhenDone();
	}

	/**
	 * Once the screen has closed and the last toast has gone, so does the window.
	 */
	private void closeWhenDone() {
		if (this.minecraft.screen == null && this.minecraft.getToastManager().getToasts().isEmpty()) {
			this.frames.stop();
			this.frame.dispose();
		}
	}

	private void frame() {
		this.minecraft.getDeltaTracker().advanceTime(System.currentTimeMillis());
		this.minecraft.runAllTasks();
		this.panel.repaint();
		this.closeWhenDone();
	}

	private void paint(Graphics graphics) {
		BufferedImage image = new BufferedImage(this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
		GuiGraphics gui = new GuiGraphics(image);
		if (this.minecraft.screen != null) {
			this.minecraft.screen.renderWithTooltipAndSubtitles(gui, (int) this.mouseX, (int) this.mouseY, this.minecraft.getDeltaTracker().getRealtimeDeltaTicks());
		}
		this.minecraft.getToastManager().render(gui);
		this.panel.setCursor(Cursor.getPredefinedCursor(gui.getRequestedCursor() == null ? Cursor.DEFAULT_CURSOR : Cursor.N_RESIZE_CURSOR));
		graphics.drawImage(image, 0, 0, this.window.getWidth(), this.window.getHeight(), Color.BLACK, null);
	}

	/**
	 * The modifier keys held, told to the client too.
	 */
	private int modifiers(InputEvent event) {
		int modifiers = (event.isShiftDown() ? MouseButtonEvent.MOD_SHIFT : 0) | (event.isControlDown() ? MouseButtonEvent.MOD_CONTROL : 0);
		this.minecraft.setModifiers(modifiers);
		return modifiers;
	}

	/**
	 * The mouse's place in GUI pixels, kept for the frames' hovering.
	 */
	private MouseButtonEvent at(MouseEvent event) {
		this.mouseX = event.getX() / (double) this.window.getGuiScale();
		this.mouseY = event.getY() / (double) this.window.getGuiScale();
		return new MouseButtonEvent(this.mouseX, this.mouseY, new MouseButtonInfo(this.button, this.modifiers(event)));
	}

	/**
	 * Left, right and middle buttons are GLFW's 0, 1 and 2; X11's horizontal wheel (its buttons 6 and 7) reaches AWT
	 * as buttons 4 and 5.
	 */
	@Override
	public void mousePressed(MouseEvent event) {
		if (event.getButton() > MouseEvent.BUTTON3) {
			this.at(event);
			double amount = event.getButton() == MouseEvent.BUTTON3 + 1 ? 1.0 : -1.0;
			this.send(screen -> screen.mouseScrolled(this.mouseX, this.mouseY, amount, 0.0));
			return;
		}
		this.button = switch (event.getButton()) {
			case MouseEvent.BUTTON3 -> 1;
			case MouseEvent.BUTTON2 -> 2;
			default -> 0;
		};
		MouseButtonEvent press = this.at(event);
		this.send(screen -> screen.mouseClicked(press, event.getClickCount() > 1));
	}

	@Override
	public void mouseReleased(MouseEvent event) {
		if (event.getButton() <= MouseEvent.BUTTON3) {
			MouseButtonEvent release = this.at(event);
			this.send(screen -> screen.mouseReleased(release));
		}
	}

	@Override
	public void mouseDragged(MouseEvent event) {
		double fromX = this.mouseX;
		double fromY = this.mouseY;
		MouseButtonEvent drag = this.at(event);
		this.send(screen -> screen.mouseDragged(drag, drag.x() - fromX, drag.y() - fromY));
	}

	@Override
	public void mouseMoved(MouseEvent event) {
		this.at(event);
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent event) {
		this.at(event);
		this.send(screen -> screen.mouseScrolled(this.mouseX, this.mouseY, 0.0, -event.getPreciseWheelRotation()));
	}

	@Override
	public void keyPressed(java.awt.event.KeyEvent event) {
		KeyEvent key = new KeyEvent(glfwKey(event.getKeyCode()), 0, this.modifiers(event));
		this.send(screen -> screen.keyPressed(key));
	}

	@Override
	public void keyReleased(java.awt.event.KeyEvent event) {
		this.modifiers(event);
	}

	@Override
	public void keyTyped(java.awt.event.KeyEvent event) {
		char typed = event.getKeyChar();
		if (typed >= ' ' && typed != java.awt.event.KeyEvent.VK_DELETE && !event.isControlDown()) {
			CharacterEvent character = new CharacterEvent(typed, this.modifiers(event));
			this.send(screen -> screen.charTyped(character));
		}
	}

	/**
	 * The GLFW code of a key; letters and digits have the same codes in both.
	 */
	private static int glfwKey(int awtKey) {
		return switch (awtKey) {
			case java.awt.event.KeyEvent.VK_ESCAPE -> 256;
			case java.awt.event.KeyEvent.VK_ENTER -> 257;
			case java.awt.event.KeyEvent.VK_TAB -> 258;
			case java.awt.event.KeyEvent.VK_BACK_SPACE -> 259;
			case java.awt.event.KeyEvent.VK_DELETE -> 261;
			case java.awt.event.KeyEvent.VK_RIGHT -> 262;
			case java.awt.event.KeyEvent.VK_LEFT -> 263;
			case java.awt.event.KeyEvent.VK_DOWN -> 264;
			case java.awt.event.KeyEvent.VK_UP -> 265;
			case java.awt.event.KeyEvent.VK_HOME -> 268;
			case java.awt.event.KeyEvent.VK_END -> 269;
			default -> awtKey;
		};
	}
}
