package net.dranono.ip.editor.widget;

import net.minecraft.class_332;
import net.minecraft.class_4280;

public abstract class EditorListEntry<E extends net.minecraft.class_4280.class_4281<E>> extends net.minecraft.class_4280.class_4281<E> {

	protected abstract void renderEntry(class_332 context, int mouseX, int mouseY, boolean isHovered, float tickDelta);

	/**
	 * Forwards the parent's render call unchanged, so subclasses only need to implement
	 * renderEntry.
	 */
	public void method_25343(class_332 context, int mouseX, int mouseY, boolean isHovered, float tickDelta) {
		this.renderEntry(context, mouseX, mouseY, isHovered, tickDelta);
	}

}
