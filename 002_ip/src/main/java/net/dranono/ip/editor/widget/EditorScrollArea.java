package net.dranono.ip.editor.widget;

import net.minecraft.class_2561;
import net.minecraft.class_7528;

public abstract class EditorScrollArea extends class_7528 {

	private final int scrollRate;

	/**
	 * scrollRate is fixed here and returned by method_44393 for every scroll.
	 */
	public EditorScrollArea(int x, int y, int width, int height, class_2561 message, int scrollRate) {
		super(x, y, width, height, message);
		this.scrollRate = scrollRate;
	}

	/**
	 * Width reserved for the scrollbar.
	 */
	public int scrollbarWidth() {
		return 6;
	}

	protected double method_44393() {
		return this.scrollRate;
	}

}
