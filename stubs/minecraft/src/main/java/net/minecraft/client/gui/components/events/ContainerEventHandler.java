// Stand-in for Minecraft's ContainerEventHandler: hands mouse input to the child under the mouse, or to the
// focused child while a drag goes on, and keys and typed characters to the focused child.
package net.minecraft.client.gui.components.events;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.jetbrains.annotations.Nullable;

public interface ContainerEventHandler extends GuiEventListener {
	List<? extends GuiEventListener> children();

	boolean isDragging();

	void setDragging(boolean dragging);

	@Nullable
	GuiEventListener getFocused();

	void setFocused(@Nullable GuiEventListener focused);

	default Optional<GuiEventListener> getChildAt(double mouseX, double mouseY) {
		for (GuiEventListener child : this.children()) {
			if (child.isMouseOver(mouseX, mouseY)) {
				return Optional.of(child);
			}
		}
		return Optional.empty();
	}

	/**
	 * True whenever a child is under the mouse; that child takes the focus if it used the click.
	 */
	@Override
	default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		Optional<GuiEventListener> child = this.getChildAt(event.x(), event.y());
		if (child.isEmpty()) {
			return false;
		}
		if (child.get().mouseClicked(event, doubleClick)) {
			this.setFocused(child.get());
			if (event.button() == 0) {
				this.setDragging(true);
			}
		}
		return true;
	}

	@Override
	default boolean mouseReleased(MouseButtonEvent event) {
		if (event.button() == 0 && this.isDragging()) {
			this.setDragging(false);
			GuiEventListener focused = this.getFocused();
			if (focused != null) {
				return focused.mouseReleased(event);
			}
		}
		return false;
	}

	@Override
	default boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		GuiEventListener focused = this.getFocused();
		return focused != null && this.isDragging() && event.button() == 0 && focused.mouseDragged(event, dragX, dragY);
	}

	@Override
	default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		return this.getChildAt(mouseX, mouseY).filter(child -> child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)).isPresent();
	}

	/**
	 * Keys and typed characters go to the focused child.
	 */
	@Override
	default boolean keyPressed(KeyEvent event) {
		GuiEventListener focused = this.getFocused();
		return focused != null && focused.keyPressed(event);
	}

	@Override
	default boolean charTyped(CharacterEvent event) {
		GuiEventListener focused = this.getFocused();
		return focused != null && focused.charTyped(event);
	}

	@Override
	default boolean isFocused() {
		return this.getFocused() != null;
	}

	@Override
	default void setFocused(boolean focused) {
	}
}
