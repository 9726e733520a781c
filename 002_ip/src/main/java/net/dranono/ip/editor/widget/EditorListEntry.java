/*
 * Forwards the list's renderContent call to renderEntry, which each subclass implements to draw
 * its row from the mouse position, hover state and tick delta.
 */
package net.dranono.ip.editor.widget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;

public abstract class EditorListEntry<E extends ObjectSelectionList.Entry<E>> extends ObjectSelectionList.Entry<E> {

	protected abstract void renderEntry(GuiGraphics context, int mouseX, int mouseY, boolean isHovered, float tickDelta);

	public void renderContent(GuiGraphics context, int mouseX, int mouseY, boolean isHovered, float tickDelta) {
		this.renderEntry(context, mouseX, mouseY, isHovered, tickDelta);
	}

}
