/*
 * A small spinner image placed beside an edit box. Scrolling the wheel over it steps the field's
 * number by 0.1, or by 0.5 with shift held, and writes the result back as box text. It records
 * when it last scrolled so isScrolling can keep the tooltip hidden for 700 ms afterward.
 */
package net.dranono.ip.editor.field;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.utils.InputUtils;
import net.dranono.mossylib.utils.DrawUtils;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;

public class NumberScrollWidget extends AbstractWidget {

	public static final int WIDTH = 6;
	public static final int HEIGHT = 16;

	private static final ResourceLocation TEXTURE = InventoryParticles.id("textures/gui/spinner/spinner.png");
	private static final double STEP = 0.1D;
	private static final double LARGE_STEP = 0.5D;
	private static final long TOOLTIP_HIDE_TIME = 700L;

	private final FieldAccess access;
	private final EditBox box;
	private long lastScrollTime;

	public NumberScrollWidget(FieldAccess access, EditBox box) {
		super(0, 0, WIDTH, HEIGHT, Component.empty());
		this.access = access;
		this.box = box;
	}

	/**
	 * Whether the mouse wheel was used recently, the tooltip stays hidden meanwhile
	 */
	public boolean isScrolling() {
		// E.g. 500 ms after a scroll this is true; from 700 ms on it is false.
		return Util.getMillis() - this.lastScrollTime < TOOLTIP_HIDE_TIME;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// Horizontal-only scrolling and wheel input outside the widget are not consumed.
		if (!this.active || verticalAmount == 0 || !this.isMouseOver(mouseX, mouseY)) {
			return false;
		}
		this.lastScrollTime = Util.getMillis();
		// Only the sign of the wheel amount is used, so one event moves exactly one step.
		this.step(InputUtils.hasShiftDown() ? LARGE_STEP : STEP, verticalAmount > 0 ? 1 : -1);
		return true;
	}

	private void step(double step, int direction) {
		Object value = FieldValues.stepNumber(this.access.type(), this.access.get(), step, direction);
		// A null result means the value could not be stepped, and the box is left unchanged.
		if (value == null) {
			return;
		}
		// The new value goes through the edit box text rather than straight into the field access.
		this.box.setValue(FieldValues.toText(this.access.type(), value));
	}

	@Override
	protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		DrawUtils.drawTexture(context, TEXTURE, this.getX(), this.getY(), 0.0F, 0.0F, WIDTH, HEIGHT, WIDTH, HEIGHT);
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput builder) {
	}

}
