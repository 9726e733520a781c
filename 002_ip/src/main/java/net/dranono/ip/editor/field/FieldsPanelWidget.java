/*
 * A scrollable, clipped panel holding a list of field rows, which it stacks vertically and sizes
 * per group, while tracking which group keys are collapsed or expanded. setRows replaces both the
 * row list and the child widgets, then calls layoutRows; clip changes also re-run that layout, so
 * rows follow scrolling. A middle click turns on auto-scrolling, anchored at the click's y. Each
 * render then moves the clip by a speed that grows with the mouse's distance beyond the dead zone.
 * Wheel scrolling is refused while a visible row's own scroll widget is hovered.
 */
package net.dranono.ip.editor.field;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;

import net.dranono.ip.utils.TickUtils;
import net.dranono.ip.yacl.screen.ClippedPanelWidget;
import com.mojang.blaze3d.platform.cursor.CursorTypes;
import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.Nullable;

public class FieldsPanelWidget extends ClippedPanelWidget {

	/**
	 * Serves two purposes: a horizontal margin taken from the panel width, and the vertical pixel
	 * distance the mouse must leave the anchor before auto-scrolling moves.
	 */
	private static final int DEAD_ZONE = 8;
	private static final double SCROLL_SPEED = 0.08D;
	private static final double SCROLL_PROGRESSION = 1.35D;
	private static final double MAX_SCROLL_SPEED = 150.0D;

	/**
	 * Kept as two sets so a key can be explicitly collapsed, explicitly expanded or neither;
	 * toggleGroup keeps each key in at most one of them.
	 */
	private final Set<String> collapsedGroups = new HashSet<>();
	private final Set<String> expandedGroups = new HashSet<>();
	private final List<FieldRowWidget> rows = new ArrayList<>();

	@Getter
	private int contentHeight;

	private int contentWidth;

	private boolean autoScrolling;
	private int anchorY;
	/**
	 * Fractional pixels carried between frames so slow speeds still add up to whole-pixel moves.
	 */
	private double scrollResidual;

	public FieldsPanelWidget(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public boolean isCollapsed(String key) {
		return this.collapsedGroups.contains(key);
	}

	public boolean isExpanded(String key) {
		return this.expandedGroups.contains(key);
	}

	public void toggleGroup(String key, boolean expanded) {
		if (expanded) {
			this.collapsedGroups.remove(key);
			this.expandedGroups.add(key);
		} else {
			this.collapsedGroups.add(key);
			this.expandedGroups.remove(key);
		}
	}

	public void setRows(List<FieldRowWidget> rows) {
		// Focus is cleared before the old rows are removed.
		this.setFocused(null);
		this.rows.clear();
		this.rows.addAll(rows);
		this.widgets.clear();
		this.widgets.addAll(rows);
		this.layoutRows();
	}

	public void layoutRows() {
		int base = this.getWidth() - DEAD_ZONE;
		// Starts at the 2-pixel top padding that also offsets the first row.
		int height = 2;

		Map<GroupRowWidget, Integer> columns = new IdentityHashMap<>();
		for (FieldRowWidget row : this.rows) {
			boolean visible = row.isRowVisible();
			row.visible = visible;
			row.active = visible;
			if (!visible) {
				continue;
			}
			height += FieldRowWidget.ROW_HEIGHT + FieldRowWidget.ROW_OFFSET;

			// Only rows with a value part count toward their group's label column.
			if (row.getValueWidth() > 0) {
				columns.merge(row.getGroup(), row.getLabelColumnWidth(), Math::max);
			}
		}

		Map<GroupRowWidget, Integer> widths = new IdentityHashMap<>();
		for (FieldRowWidget row : this.rows) {
			if (!row.visible) {
				continue;
			}
			widths.merge(row.getGroup(), row.getPreferredWidth(this.getValueColumn(columns, row)), Math::max);
		}

		// Content is never narrower than the usable width; e.g. base 200 with group widths 180 and
		// 250 gives 250, so contentWidth is 254.
		int width = base;
		for (int groupWidth : widths.values()) {
			width = Math.max(width, groupWidth);
		}
		this.contentHeight = height;
		this.contentWidth = width + 4;
		// Runs after the sizes are stored, since getMaxHeight and getMaxWidth report them.
		this.updateClip();

		// Adding the clip offsets shifts every row with the current scroll position.
		int x = this.getX() + 2 + this.getClipX();
		int y = this.getY() + 2 + this.getClipY();

		int offset = 2;
		for (FieldRowWidget row : this.rows) {
			if (!row.visible) {
				continue;
			}
			// y + offset - 2 puts the first row at y; each row gets at least the base width.
			row.layoutRow(x, y + offset - 2, Math.max(base, widths.get(row.getGroup())), this.getValueColumn(columns, row));
			offset += FieldRowWidget.ROW_HEIGHT + FieldRowWidget.ROW_OFFSET;
		}
	}

	private int getValueColumn(Map<GroupRowWidget, Integer> columns, FieldRowWidget row) {
		// The value column starts at half the usable width at least; e.g. width 208 gives 100, and
		// a group label column of 130 raises it to 130.
		return Math.max((this.getWidth() - DEAD_ZONE) / 2, columns.getOrDefault(row.getGroup(), 0));
	}

	@Override
	protected void onClipChanged() {
		this.layoutRows();
	}

	public void setAutoScrolling(boolean autoScrolling) {
		this.autoScrolling = autoScrolling;
		this.scrollResidual = 0.0D;
	}

	@Override
	public void setFocused(boolean focused) {
		super.setFocused(focused);
		if (!focused) {
			this.setAutoScrolling(false);
		}
	}

	@Override
	protected boolean rootMouseClicked(double mouseX, double mouseY, int button) {
		if (super.rootMouseClicked(mouseX, mouseY, button)) {
			return true;
		}
		// Any unhandled click while auto-scrolling stops it and is consumed.
		if (this.autoScrolling) {
			this.setAutoScrolling(false);
			return true;
		}
		// Button 2 is the middle mouse button.
		if (button != 2) {
			return false;
		}

		this.anchorY = (int) mouseY;
		this.setAutoScrolling(true);
		return true;
	}

	@Override
	protected boolean rootMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		for (FieldRowWidget row : this.rows) {
			if (row.visible && !this.isOutOfView(row) && row.isScrollWidgetHovered(mouseX, mouseY)) {
				return false;
			}
		}

		return super.rootMouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
	}

	@Override
	protected boolean rootMouseReleased(double mouseX, double mouseY, int button) {
		// A release only stops auto-scrolling after a drag past the dead zone. A plain middle
		// click leaves it on until the next click.
		if (this.autoScrolling && button == 2 && Math.abs(mouseY - this.anchorY) > DEAD_ZONE) {
			this.setAutoScrolling(false);
			return true;
		}

		return super.rootMouseReleased(mouseX, mouseY, button);
	}

	@Override
	protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		this.tickAutoScroll(mouseY);
		super.renderWidget(context, mouseX, mouseY, deltaTicks);

		if (this.autoScrolling) {
			context.requestCursor(CursorTypes.RESIZE_NS);
		}
	}

	private void tickAutoScroll(int mouseY) {
		if (!this.autoScrolling) {
			return;
		}
		int distance = mouseY - this.anchorY;
		// E.g. anchor 100 and mouse 130 give magnitude 22, so speed is 22^1.35 * 0.08, about 5.2
		// pixels per tick, capped at 150.
		int magnitude = Math.abs(distance) - DEAD_ZONE;
		if (magnitude <= 0) {
			return;
		}

		float frameTicks = TickUtils.getRealtimeDeltaTicks();
		double speed = Math.min(Math.pow(magnitude, SCROLL_PROGRESSION) * SCROLL_SPEED, MAX_SCROLL_SPEED);
		this.scrollResidual += Math.signum(distance) * speed * frameTicks;

		// The cast truncates toward zero, so the remainder stays in scrollResidual for either
		// direction.
		int pixels = (int) this.scrollResidual;
		if (pixels == 0) {
			return;
		}
		this.scrollResidual -= pixels;
		// The sign is flipped before moving the clip.
		this.moveClip(0, -pixels);
	}

	@Nullable
	public FieldRowWidget findRow(String key) {
		for (FieldRowWidget row : this.rows) {
			// Only group rows are matched; a key not found returns null.
			if (row instanceof GroupRowWidget group && group.getKey().equals(key)) {
				return group;
			}
		}
		return null;
	}

	public void scrollToRow(String key) {
		FieldRowWidget row = this.findRow(key);
		if (row == null) {
			return;
		}
		// Ancestors are expanded before layout so the target row is visible when measured and
		// scrolled to.
		this.expandParents(row);

		this.layoutRows();
		this.scrollTo(row);
	}

	private void expandParents(FieldRowWidget row) {
		GroupRowWidget group = row.getGroup();
		// Walks up the parent chain, updating both the panel's key sets and each group's own
		// expanded flag.
		while (group != null) {
			this.toggleGroup(group.getKey(), true);
			group.setExpanded(true);
			group = group.getGroup();
		}
	}

	@Override
	public int getMaxHeight() {
		return this.contentHeight;
	}

	@Override
	public int getMaxWidth() {
		return this.contentWidth;
	}

}
