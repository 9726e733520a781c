/*
 * Gives editor screens a fixed drawing order: the subclass's renderEditor draws first, then
 * tooltips queued with CursorTooltipPositioner are drawn. The background pass also draws subclass
 * panels right after the normal background, and renderScreen gives subclasses the default Screen
 * rendering.
 */
package net.dranono.ip.editor.widget;

import net.dranono.ip.yacl.screen.CursorTooltipPositioner;
import net.dranono.mossylib.yacl.custom.MossyScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public abstract class EditorScreen extends Screen implements MossyScreen {

	protected EditorScreen(Component title) {
		super(title);
	}

	protected abstract void renderEditor(GuiGraphics context, int mouseX, int mouseY, float deltaTicks);

	@Override
	public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		this.renderEditor(context, mouseX, mouseY, deltaTicks);
		// Runs after renderEditor so pending tooltips are drawn over everything the editor drew.
		CursorTooltipPositioner.renderPending(context);
	}

	/**
	 * Renders extra panels (e.g. colours) right after the screen background. Override for such panels.
	 */
	protected void renderPanels(GuiGraphics context) {}

	@Override
	public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		super.renderBackground(context, mouseX, mouseY, deltaTicks);
		this.renderPanels(context);
	}

	protected void renderScreen(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		super.render(context, mouseX, mouseY, deltaTicks);
	}

}
