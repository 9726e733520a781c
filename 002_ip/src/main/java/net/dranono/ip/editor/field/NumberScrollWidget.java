package net.dranono.ip.editor.field;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.utils.InputUtils;
import net.dranono.mossylib.utils.DrawUtils;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_6382;

public class NumberScrollWidget extends class_339 {

	public static final int WIDTH = 6;
	public static final int HEIGHT = 16;

	private static final class_2960 TEXTURE = InventoryParticles.id("textures/gui/spinner/spinner.png");
	private static final double STEP = 0.1D;
	private static final double LARGE_STEP = 0.5D;
	/**
	 * Milliseconds the tooltip stays hidden after the last wheel step.
	 */
	private static final long TOOLTIP_HIDE_TIME = 700L;

	private final FieldAccess access;
	private final class_342 box;
	private long lastScrollTime;

	public NumberScrollWidget(FieldAccess access, class_342 box) {
		super(0, 0, WIDTH, HEIGHT, class_2561.method_43473());
		this.access = access;
		this.box = box;
	}

	/**
	 * Whether the mouse wheel was used recently, the tooltip stays hidden meanwhile
	 */
	public boolean isScrolling() {
		return class_156.method_658() - this.lastScrollTime < TOOLTIP_HIDE_TIME;
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// Ignores the event when disabled, when there is no vertical delta, or when the pointer is
		// outside. Only the sign of the delta counts, so one event moves one step.
		if (!this.field_22763 || verticalAmount == 0 || !this.method_25405(mouseX, mouseY)) {
			return false;
		}
		this.lastScrollTime = class_156.method_658();
		// Shift uses 0.5 instead of 0.1.
		this.step(InputUtils.hasShiftDown() ? LARGE_STEP : STEP, verticalAmount > 0 ? 1 : -1);
		return true;
	}

	private void step(double step, int direction) {
		// A null result leaves the box unchanged.
		Object value = FieldValues.stepNumber(this.access.type(), this.access.get(), step, direction);
		if (value == null) {
			return;
		}
		// Writes the box text instead of the field so the new value goes through the same handler
		// as typed input.
		this.box.method_1852(FieldValues.toText(this.access.type(), value));
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		DrawUtils.drawTexture(context, TEXTURE, this.method_46426(), this.method_46427(), 0.0F, 0.0F, WIDTH, HEIGHT, WIDTH, HEIGHT);
	}

	@Override
	protected void method_47399(class_6382 builder) {
	}

}
