package net.dranono.ip.editor.widget;

import net.minecraft.class_310;
import net.minecraft.class_364;
import net.minecraft.class_4280;

import org.jspecify.annotations.Nullable;

public abstract class EditorList<E extends net.minecraft.class_4280.class_4281<E>> extends class_4280<E> {

	public EditorList(class_310 minecraft, int x, int y, int width, int height, int itemHeight) {
		// The parent constructor takes no x, so x is applied separately through method_46421 right
		// afterwards.
		super(minecraft, width, height, y, itemHeight);
		method_46421(x);
	}

	@Override
	protected int method_25321(E entry) {
		return super.method_25321(entry);
	}

	protected void disableChrome() {}

	/**
	 * Exposes the parent's method_25336 under this name; the result can be null.
	 */
	public @Nullable class_364 method_25399() {
		return super.method_25336();
	}

}
