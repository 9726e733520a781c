package net.dranono.ip.editor.widget;

import net.dranono.ip.yacl.screen.CursorTooltipPositioner;
import net.dranono.mossylib.yacl.custom.MossyScreen;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public abstract class EditorScreen extends class_437 implements MossyScreen {

	protected EditorScreen(class_2561 title) {
		super(title);
	}

	protected abstract void renderEditor(class_332 context, int mouseX, int mouseY, float deltaTicks);

	/**
	 * Does not call super, so default rendering happens only if renderEditor calls renderScreen.
	 */
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		this.renderEditor(context, mouseX, mouseY, deltaTicks);
		// Pending cursor tooltips are drawn last so they appear over the editor.
		CursorTooltipPositioner.renderPending(context);
	}

	/**
	 * Renders extra panels (e.g. colours) right after the screen background. Override for such panels.
	 */
	protected void renderPanels(class_332 context) {}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		// The background is drawn first so panels land on top of it.
		super.method_25420(context, mouseX, mouseY, deltaTicks);
		this.renderPanels(context);
	}

	protected void renderScreen(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		super.method_25394(context, mouseX, mouseY, deltaTicks);
	}

}
