package net.dranono.ip.editor.widget;

import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.components.AbstractScrollArea;

public abstract class EditorScrollArea extends AbstractScrollArea {

	private final int scrollRate;

	/**
	 * scrollRate is fixed here and returned by scrollRate() for every scroll.
	 */
	public EditorScrollArea(int x, int y, int width, int height, Component message, int scrollRate) {
		super(x, y, width, height, message);
		this.scrollRate = scrollRate;
	}

	/**
	 * Width reserved for the scrollbar.
	 */
	public int scrollbarWidth() {
		return 6;
	}

	protected double scrollRate() {
		return this.scrollRate;
	}

}
