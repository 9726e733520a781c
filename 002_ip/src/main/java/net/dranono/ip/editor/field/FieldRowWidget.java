/*
 * Base for one row of the field editor. It draws the indented label, coloured depth guides and a
 * hover highlight, and hosts sub-widgets, per-widget tooltips and icon action buttons on the
 * right. A parent calls layoutRow with the row's bounds and a shared value column; this places the
 * actions, then hands the content area to the subclass's layoutWidgets. Being inherited or locked
 * makes the row disabled, dims the label and calls the updateDisabledState hook.
 */
package net.dranono.ip.editor.field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.editor.EditorTooltips;
import net.dranono.ip.utils.WidgetUtils;
import net.dranono.ip.yacl.screen.AbstractSubWidgetsWidget;
import net.dranono.ip.yacl.screen.ClippedPanelWidget;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

@Getter
public abstract class FieldRowWidget extends AbstractSubWidgetsWidget<AbstractWidget> implements ClippedPanelWidget.TooltipProvider {

    public static final int ROW_HEIGHT = 20;
    public static final int ROW_OFFSET = 2;
    public static final int INDENT_WIDTH = 10;
    public static final int ACTION_SIZE = 14;
    public static final int LABEL_GAP = 8;
    public static final int MIN_VALUE_WIDTH = 120;
    public static final int LABEL_COLOR = 0xFFFFFFFF;
    public static final int INHERITED_COLOR = 0xFFA0A0A0;
    public static final int HOVER_COLOR = 0x20FFFFFF;
    public static final int TEXT_COLOR = 0xFFE0E0E0;
    public static final int INVALID_TEXT_COLOR = 0xFFFF5555;

    /**
     * Chosen by nesting level and cycled, so level 6 reuses the first colour.
     */
    private static final int[] DEPTH_COLORS = {
            0xFF7FB3FF,
            0xFF7FE6A0,
            0xFFFFD27F,
            0xFFFF9EB5,
            0xFFC79EFF,
            0xFF9EF0FF
    };
    protected final int indent;
    protected final @Nullable GroupRowWidget group;
    protected final Component label;
    /**
     * Keyed by widget identity rather than equals, so each sub-widget keeps its own tooltip.
     */
    private final Map<AbstractWidget, List<Component>> tooltips = new IdentityHashMap<>();
    private final List<Button> actions = new ArrayList<>();
    /**
     * Buttons that stay visible when the row is not hovered; every other action button shows only
     * on hover.
     */
    private final Set<Button> permanentActions = Collections.newSetFromMap(new IdentityHashMap<>());
    protected boolean inherited;
    protected boolean locked;
    /**
     * -1 means not measured yet; getLabelWidth measures the label once with the client font and
     * caches it.
     */
    private int labelWidth = -1;
    private int valueColumn;

    public FieldRowWidget(int indent, @Nullable GroupRowWidget group, Component label) {
        super(0, 0, 0, ROW_HEIGHT, label);
        this.indent = indent;
        this.group = group;
        this.label = label;
    }

    /**
     * A row with no group is visible; otherwise the check recurses up the chain, so any collapsed
     * ancestor hides it.
     */
    public boolean isRowVisible() {
        if (this.group == null) {
            return true;
        }
        return this.group.isExpanded() && this.group.isRowVisible();
    }

    /**
     * A null action adds nothing. The visibility set here lasts only until the next render, where
     * extractSubWidgets recomputes it. Buttons are laid out in the order added, with the last one
     * rightmost.
     */
    public void addAction(@Nullable FieldAction action, boolean permanent) {
        if (action == null) {
            return;
        }
        Button button = Button.builder(Component.literal(action.icon()), ignored -> action.action().run())
                .bounds(0, 0, ACTION_SIZE, ACTION_SIZE)
                .build();
        button.visible = permanent;
        this.setTooltip(button, List.of(InventoryParticles.text(action.tooltipKey())));
        this.actions.add(button);
        if (permanent) {
            this.permanentActions.add(button);
        }
        this.addWidget(button);
    }

    public void addAction(@Nullable FieldAction action) {
        this.addAction(action, false);
    }

    /**
     * Returns null unless FieldValues.isNumber accepts the value type, so callers must handle a
     * missing scroll widget.
     */
    protected @Nullable NumberScrollWidget createScrollWidget(FieldAccess access, EditBox valueBox) {
        if (!FieldValues.isNumber(access.type())) {
            return null;
        }
        NumberScrollWidget scroll = new NumberScrollWidget(access, valueBox);
        this.setTooltip(scroll, List.of(InventoryParticles.text("editor.field.scroll_hint")));
        this.addWidget(scroll);
        return scroll;
    }

    public int getLabelColumnWidth() {
        // Matches getContentX plus the label and gap: indent 2 with a 40-pixel label gives 20 + 4
        // + 40 + 8 = 72.
        return this.indent * INDENT_WIDTH + 4 + this.getLabelWidth() + LABEL_GAP;
    }

    public int getPreferredWidth(int valueColumn) {
        // The trailing 6 is the same right margin that layoutActions and getContentRight leave.
        return valueColumn + this.getValueWidth() + this.getActionsWidth() + 6;
    }

    protected int getLabelWidth() {
        if (this.labelWidth == -1) {
            this.labelWidth = Minecraft.getInstance().font.width(this.label);
        }
        return this.labelWidth;
    }

    protected int getValueWidth() {
        return 0;
    }

    protected int getContentRight() {
        return this.getX() + this.getWidth() - 6 - this.getActionsWidth();
    }

    protected int getValueX() {
        return this.getX() + this.valueColumn;
    }

    public boolean isScrollWidgetHovered(double mouseX, double mouseY) {
        for (AbstractWidget widget : this.widgets) {
            if (widget instanceof NumberScrollWidget scroll && scroll.visible && scroll.isMouseOver(mouseX, mouseY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The position and width setters must run first, because layoutActions and getContentX read
     * the new bounds.
     */
    public void layoutRow(int x, int y, int width, int valueColumn) {
        this.setX(x);
        this.setY(y);
        this.setWidth(width);
        this.valueColumn = valueColumn;
        this.layoutActions(y);
        this.layoutWidgets(this.getContentX(), y, width);
    }

    protected abstract void layoutWidgets(int x, int y, int width);

    protected void layoutActions(int y) {
        // Starts 6 pixels in from the right edge and steps left 16 pixels per button (14 wide plus
        // a 2-pixel gap), matching getActionsWidth. A row at x 0 and width 200 with three actions
        // places them at 180, 164 and 148.
        int x = this.getX() + this.getWidth() - ACTION_SIZE - 6;
        for (int i = this.actions.size() - 1; i >= 0; i--) {
            Button button = this.actions.get(i);
            button.setX(x);
            button.setY(y + 3);
            x -= 16;
        }
    }

    protected int getActionsWidth() {
        return this.actions.size() * 16;
    }

    protected int getContentX() {
        return this.getX() + this.indent * INDENT_WIDTH + 4;
    }

    protected int getTextColor() {
        return this.isDisabled() ? INHERITED_COLOR : LABEL_COLOR;
    }

    public boolean isDisabled() {
        return this.inherited || this.locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        this.updateDisabledState();
    }

    protected void updateDisabledState() {

    }

    protected static int getDepthColor(int indent) {
        // Negative indents clamp to level 0; indent 7 gives colour index 1.
        return DEPTH_COLORS[Math.max(0, indent) % DEPTH_COLORS.length];
    }

    protected void setTooltip(AbstractWidget widget, List<Component> tooltip) {
        this.tooltips.put(widget, tooltip);
    }

    /**
     * Returns the tooltip of a visible sub-widget under the mouse, skipping a number scroll widget
     * while it reports scrolling. An identity map has no defined iteration order, so overlapping
     * widgets have no fixed winner.
     */
    @Override
    public @Nullable List<Component> getClippedTooltip(int mouseX, int mouseY) {
        if (!EditorTooltips.isEnabled() || !this.isRowHovered(mouseX, mouseY)) {
            return null;
        }
        for (Map.Entry<AbstractWidget, List<Component>> entry : this.tooltips.entrySet()) {
            AbstractWidget widget = entry.getKey();
            if (!widget.visible || widget instanceof NumberScrollWidget scroll && scroll.isScrolling()) {
                continue;
            }
            if (mouseX >= widget.getX() && mouseX <= widget.getX() + widget.getWidth()
                    && mouseY >= widget.getY() && mouseY <= widget.getY() + widget.getHeight()) {
                return entry.getValue();
            }
        }
        return null;
    }

    public void setInherited(boolean inherited) {
        this.inherited = inherited;
        this.updateDisabledState();
    }

    @Override
    protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // The highlight is drawn first so the depth lines, label and sub-widgets appear over it.
        this.extractRowHighlight(context, mouseX, mouseY);
        this.extractDepthLines(context);

        context.drawString(Minecraft.getInstance().font, this.label, this.getContentX(), this.getY() + 6, this.getTextColor());
        this.extractSubWidgets(context, mouseX, mouseY, deltaTicks);
    }

    protected void extractRowHighlight(GuiGraphics context, int mouseX, int mouseY) {
        if (!this.isRowHovered(mouseX, mouseY)) {
            return;
        }
        context.fill(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight(), HOVER_COLOR);
    }

    protected void extractSubWidgets(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        boolean rowHovered = this.isRowHovered(mouseX, mouseY);
        // Visibility is refreshed every frame before drawing, so hover-only actions appear as soon
        // as the mouse enters the row.
        for (Button button : this.actions) {
            button.visible = rowHovered || this.permanentActions.contains(button);
        }
        for (AbstractWidget widget : this.widgets) {
            if (!widget.visible) {
                continue;
            }

            WidgetUtils.render(widget, context, mouseX, mouseY, deltaTicks);
        }
    }

    protected void extractDepthLines(GuiGraphics context) {
        // Draws one 1-pixel line per level above this row, 2 pixels into each 10-pixel indent
        // step, each in its level's colour.
        for (int i = 0; i < this.indent; i++) {
            int x = this.getX() + i * INDENT_WIDTH + 2;
            context.fill(x, this.getY(), x + 1, this.getY() + this.getHeight(), getDepthColor(i));
        }
    }

    /**
     * Builds a 7-pixel triangle from three strips of length 7, 5 and 3. The strips are rows
     * narrowing downwards when expanded and columns narrowing rightwards when collapsed.
     */
    protected static void extractChevron(GuiGraphics context, int x, int y, boolean expanded, int color) {
        if (expanded) {
            for (int i = 0; i < 3; i++) {
                context.fill(x + i, y + i, x + 7 - i, y + i + 1, color);
            }
            return;
        }
        for (int i = 0; i < 3; i++) {
            context.fill(x + i, y + i, x + i + 1, y + 7 - i, color);
        }
    }

    protected boolean isRowHovered(int mouseX, int mouseY) {
        // Bounds are inclusive on every side, so the pixel just past the right and bottom edges
        // still counts as hovered.
        return mouseX >= this.getX()
                && mouseX <= this.getX() + this.getWidth()
                && mouseY >= this.getY()
                && mouseY <= this.getY() + this.getHeight();
    }
}
