/*
 * Shows a pair of edit boxes for a lower and an upper bound, each writing through its own
 * FieldAccess and optionally paired with a scroll widget made by the parent row. Typed text is
 * parsed by FieldValues, and a valid value is stored. The other bound is then moved so that min
 * never ends above max, its box text is rewritten, and the change callback runs. Box creation,
 * enabling and placement come from TextRowWidget's static helpers, so both row kinds look and
 * behave alike.
 */
package net.dranono.ip.editor.field;

import java.util.List;

import net.dranono.ip.InventoryParticles;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public class RangeRowWidget extends FieldRowWidget {
	private final Runnable onChange;
	private final FieldAccess min;
	private final FieldAccess max;
	private final EditBox minBox;
	private final EditBox maxBox;
	private final @Nullable NumberScrollWidget minScrollWidget;
	private final @Nullable NumberScrollWidget maxScrollWidget;

	public RangeRowWidget(int indent, @Nullable GroupRowWidget group, Component label, FieldAccess min, FieldAccess max, Runnable onChange) {
		super(indent, group, label);
		this.onChange = onChange;
		this.min = min;
		this.max = max;
		this.minBox = this.createBox(min, "editor.field.min");
		this.minScrollWidget = this.createScrollWidget(min, this.minBox);
		this.maxBox = this.createBox(max, "editor.field.max");
		this.maxScrollWidget = this.createScrollWidget(max, this.maxBox);
		this.addWidget(this.minBox);
		this.addWidget(this.maxBox);
	}

	private EditBox createBox(FieldAccess access, String tooltipKey) {
		EditBox box = TextRowWidget.createBox(this.label, FieldValues.toText(access.type(), access.get()), text -> this.onInput(access, text));
		// Limits input to 32 characters, replacing the 512 set inside TextRowWidget.createBox.
		box.setMaxLength(32);
		this.setTooltip(box, List.of(InventoryParticles.text(tooltipKey)));
		return box;
	}

	private void onInput(FieldAccess access, String text) {
		if (this.isDisabled()) {
			return;
		}
		// Parsing also receives the current value, and a null result leaves the field untouched;
		// unlike TextRowWidget, no colour change marks the bad text.
		Object value = FieldValues.fromText(access.type(), text, access.get());
		if (value == null) {
			return;
		}
		access.set(value);
		// Identity comparison tells which bound was edited. For example, typing 5 into min while
		// max is 3 raises max to 5.
		if (access == this.min) {
			this.raiseMax();
		}
		if (access == this.max) {
			this.lowerMin();
		}
		this.onChange.run();
	}

	private void raiseMax() {
		// Returns when either value is not a Number or the pair is already ordered; comparing as
		// doubles lets integer and decimal field types mix.
		if (!(this.min.get() instanceof Number minValue) || !(this.max.get() instanceof Number maxValue) || minValue.doubleValue() <= maxValue.doubleValue()) {
			return;
		}
		Object value = FieldValues.asNumber(this.max.type(), minValue.doubleValue());
		if (value == null) {
			return;
		}
		this.max.set(value);
		// Rewrites the max box so its text matches the value just stored.
		this.maxBox.setValue(FieldValues.toText(this.max.type(), value));
	}

	private void lowerMin() {
		if (!(this.min.get() instanceof Number minValue) || !(this.max.get() instanceof Number maxValue) || maxValue.doubleValue() >= minValue.doubleValue()) {
			return;
		}
		Object value = FieldValues.asNumber(this.min.type(), maxValue.doubleValue());
		if (value == null) {
			return;
		}
		this.min.set(value);
		this.minBox.setValue(FieldValues.toText(this.min.type(), value));
	}

	@Override
	protected void updateDisabledState() {
		TextRowWidget.setBoxEnabled(this.minBox, !this.isDisabled());
		TextRowWidget.setBoxEnabled(this.maxBox, !this.isDisabled());
		if (this.minScrollWidget != null) {
			this.minScrollWidget.active = !this.isDisabled();
		}
		if (this.maxScrollWidget != null) {
			this.maxScrollWidget.active = !this.isDisabled();
		}
	}

	@Override
	protected int getValueWidth() {
		// Each box gets 70 pixels plus the scroll widget offset, with a 4 pixel gap between them.
		// That gives (70 + 8) * 2 + 4 = 160 with scroll widgets, or 144 without.
		int minBoxWidth = 70;
		return (minBoxWidth + TextRowWidget.getScrollWidgetOffset(this.minScrollWidget)) * 2 + 4;
	}

	@Override
	protected void layoutWidgets(int x, int y, int width) {
		int right = this.getContentRight();
		int boxX = this.getValueX();
		// Splits the space left after the 4 pixel gap evenly. For example, right 200 and boxX 100
		// give half 48, so min spans 100 to 148 and max starts at 152.
		int half = (right - boxX - 4) / 2;
		TextRowWidget.layoutBox(this.minBox, this.minScrollWidget, boxX, y, boxX + half);
		TextRowWidget.layoutBox(this.maxBox, this.maxScrollWidget, boxX + half + 4, y, right);
	}
}
