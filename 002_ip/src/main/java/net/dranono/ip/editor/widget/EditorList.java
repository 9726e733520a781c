package net.dranono.ip.editor.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ObjectSelectionList;

public abstract class EditorList<E extends ObjectSelectionList.Entry<E>> extends ObjectSelectionList<E> {

	public EditorList(Minecraft minecraft, int x, int y, int width, int height, int itemHeight) {
		// The parent constructor takes no x, so x is applied separately through setX right
		// afterwards.
		super(minecraft, width, height, y, itemHeight);
		setX(x);
	}

	@Override
	protected int addEntry(E entry) {
		return super.addEntry(entry);
	}

	protected void disableChrome() {}

}
