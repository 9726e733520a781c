package net.dranono.ip.editor.screen;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.editor.field.FieldRowWidget;
import net.dranono.ip.editor.field.FieldsPanelWidget;
import net.dranono.ip.resourcepack.manager.ParticlesConfigsManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.network.chat.Component;

/**
 * Uses the open screen as a player does, through its own input methods: it hovers and clicks at a widget's middle,
 * types, presses keys and turns the wheel, and paints the screen into an image of the window's GUI size.
 */
public final class ScreenDriver {

	static final int ESCAPE = 256;
	static final int BACKSPACE = 259;
	static final int END = 269;

	public final Minecraft minecraft;

	/**
	 * A client on the game folder, its resources (the mod's language file) and the particle configs of its packs
	 * loaded.
	 */
	public ScreenDriver(Path game) {
		this.minecraft = new Minecraft(game.toFile());
		this.minecraft.reloadResourcePacks();
		ParticlesConfigsManager.getInstance().reload();
	}

	Screen screen() {
		return this.minecraft.screen;
	}

	BufferedImage render(double mouseX, double mouseY) {
		BufferedImage image = new BufferedImage(this.minecraft.getWindow().getGuiScaledWidth(), this.minecraft.getWindow().getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
		this.screen().renderWithTooltipAndSubtitles(new GuiGraphics(image), (int) mouseX, (int) mouseY, 0.0F);
		return image;
	}

	/**
	 * Every widget of the screen, those inside panels and rows too, depth first.
	 */
	List<GuiEventListener> widgets() {
		List<GuiEventListener> found = new ArrayList<>();
		collect(this.screen(), found);
		return found;
	}

	private static void collect(ContainerEventHandler parent, List<GuiEventListener> found) {
		for (GuiEventListener child : parent.children()) {
			found.add(child);
			if (child instanceof ContainerEventHandler container) {
				collect(container, found);
			}
		}
	}

	<T> T find(Class<T> type, Predicate<T> test) {
		return this.widgets().stream().filter(type::isInstance).map(type::cast).filter(test).findFirst().orElseThrow(() -> new AssertionError("no such " + type.getSimpleName()));
	}

	public Button button(Component label) {
		return this.find(Button.class, button -> button.visible && button.getMessage().getString().equals(label.getString()));
	}

	Button button(String key) {
		return this.button(InventoryParticles.text(key));
	}

	/**
	 * The row of the fields panel whose label shows this text, below the group of this path.
	 */
	FieldRowWidget row(String groupKey, String label) {
		return this.find(FieldRowWidget.class, row -> row.getLabel().getString().equals(label) && (row.getGroup() == null ? groupKey.isEmpty() : row.getGroup().getKey().equals(groupKey)));
	}

	/**
	 * The editable field's own label, as the panel shows it.
	 */
	static String field(String name) {
		return InventoryParticles.text("editor.field." + name).getString();
	}

	<T extends AbstractWidget> T widgetOf(FieldRowWidget row, Class<T> type, int index) {
		return row.getWidgets().stream().filter(type::isInstance).map(type::cast).skip(index).findFirst().orElseThrow();
	}

	public ScreenDriver click(String key) {
		return this.click(this.button(key));
	}

	/**
	 * Scrolls the fields panel until the widget is in it, hovers it and clicks its middle with the left button.
	 */
	public ScreenDriver click(AbstractWidget widget) {
		this.reach(widget);
		return this.click(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0);
	}

	ScreenDriver click(double x, double y) {
		this.render(x, y);
		MouseButtonEvent event = new MouseButtonEvent(x, y, new MouseButtonInfo(0, 0));
		this.screen().mouseClicked(event, false);
		if (this.screen() != null) {
			this.screen().mouseReleased(event);
		}
		return this;
	}

	/**
	 * Clicks into the box, clears it and types the text.
	 */
	ScreenDriver type(EditBox box, String text) {
		this.click(box).key(END);
		while (!box.getValue().isEmpty()) {
			this.key(BACKSPACE);
		}
		return this.type(text);
	}

	ScreenDriver type(String text) {
		text.chars().forEach(character -> this.screen().charTyped(new CharacterEvent(character, 0)));
		return this;
	}

	ScreenDriver key(int key) {
		this.screen().keyPressed(new KeyEvent(key, 0, 0));
		return this;
	}

	ScreenDriver wheel(AbstractWidget widget, double amount) {
		this.reach(widget);
		this.screen().mouseScrolled(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0.0, amount);
		return this;
	}

	/**
	 * Turns the wheel over the fields panel, if the widget is in it, until the widget's middle is inside it.
	 */
	private void reach(AbstractWidget widget) {
		if (this.screen().children().contains(widget)) {
			return;
		}
		FieldsPanelWidget panel = this.find(FieldsPanelWidget.class, found -> true);
		for (int turn = 0; turn < 100; turn++) {
			int middleX = widget.getX() + widget.getWidth() / 2;
			int middleY = widget.getY() + widget.getHeight() / 2;
			int x = middleX < panel.getX() + 2 ? 1 : middleX >= panel.getRight() - 2 ? -1 : 0;
			int y = middleY < panel.getY() + 2 ? 1 : middleY >= panel.getBottom() - 2 ? -1 : 0;
			if (x == 0 && y == 0) {
				return;
			}
			this.screen().mouseScrolled(panel.getX() + 4, panel.getY() + 4, x, y);
		}
	}

	/**
	 * The rows of the screen's list, by what they narrate.
	 */
	List<String> entries() {
		this.render(-1, -1);
		return this.find(ObjectSelectionList.class, list -> true).children().stream().map(entry -> ((ObjectSelectionList.Entry<?>) entry).getNarration().getString()).toList();
	}

	/**
	 * Clicks the row of the screen's list that narrates this text.
	 */
	ScreenDriver pick(String narration) {
		this.render(-1, -1);
		ObjectSelectionList.Entry<?> entry = this.find(ObjectSelectionList.Entry.class, found -> found.getNarration().getString().equals(narration));
		return this.click(entry.getX() + entry.getWidth() / 2.0, entry.getY() + entry.getHeight() / 2.0);
	}
}
