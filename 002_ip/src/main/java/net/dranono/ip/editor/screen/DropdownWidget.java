/*
 * Draws a popup list of text options, hidden by default, and reports the clicked index to an
 * IntConsumer. setOptions sets the height to fit the option count within a maximum, toggle shows
 * or hides the popup, and the mouse wheel scrolls one row at a time. When options remain below the
 * visible window, the last row holds a "..." marker instead of an option, so getShownRows is one
 * less than getVisibleRows. Clicking an option records it as selected, hides the popup and calls
 * the callback.
 */
package net.dranono.ip.editor.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import lombok.Setter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class DropdownWidget extends AbstractWidget {

    public static final int ROW_HEIGHT = 12;

    private static final String MORE = "...";

    private static final int BACKGROUND_COLOR = 0xF0100010;
    private static final int BORDER_COLOR = 0xFF5A5A5A;
    private static final int HOVER_COLOR = 0x40ffffff;
    private static final int SELECTED_COLOR = 0xffffdd00;
    private static final int MORE_COLOR = 0xffa0a0a0;

    private final List<Component> options = new ArrayList<>();
    private final IntConsumer onSelect;
    /**
     * Index drawn in SELECTED_COLOR; setOptions and clicks update it, and the Lombok setter lets
     * callers set it directly.
     */
    @Setter
    private int selected;
    /**
     * Index of the first option shown; setOptions and toggle reset it to 0.
     */
    private int scroll;

    public DropdownWidget(int x, int y, int width, int height, IntConsumer onSelect) {
        super(x, y, width, height, Component.empty());
        this.onSelect = onSelect;
        this.visible = false;
    }

    public void setOptions(List<Component> options, int selected, int maxHeight) {
        this.options.clear();
        this.options.addAll(options);
        this.selected = selected;
        this.scroll = 0;
        // Fits as many 12-pixel rows as maxHeight allows after the 2-pixel border, capped at the
        // option count and never below 1. For example, 10 options with a maxHeight of 62 give 60 /
        // 12 = 5 rows and a height of 62.
        int rows = Math.max(1, Math.min(options.size(), (maxHeight - 2) / ROW_HEIGHT));
        this.height = rows * ROW_HEIGHT + 2;
    }

    public void toggle() {
        this.visible = !this.visible;
        this.scroll = 0;
    }

    private int getVisibleRows() {
        return Math.max(1, (this.getHeight() - 2) / ROW_HEIGHT);
    }

    /**
     * True when some options lie below the visible window, which also means the last visible row
     * shows "..." instead of an option.
     */
    private boolean hasMore() {
        return this.scroll + this.getVisibleRows() < this.options.size();
    }

    private int getShownRows() {
        return this.hasMore() ? this.getVisibleRows() - 1 : this.getVisibleRows();
    }

    @Override
    protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        int x = this.getX();
        int y = this.getY();
        int right = x + this.getWidth();
        int bottom = y + this.getHeight();

        // Fills the background, then draws a 1-pixel border along each edge.
        context.fill(x, y, right, bottom, BACKGROUND_COLOR);
        context.fill(x, y, right, y + 1, BORDER_COLOR);
        context.fill(x, bottom - 1, right, bottom, BORDER_COLOR);
        context.fill(x, y, x + 1, bottom, BORDER_COLOR);
        context.fill(right - 1, y, right, bottom, BORDER_COLOR);

        Font font = Minecraft.getInstance().font;
        int rows = this.getShownRows();
        for (int row = 0; row < rows; row++) {
            int index = this.scroll + row;
            if (index >= this.options.size()) {
                break;
            }

            int rowY = y + 1 + row * ROW_HEIGHT;
            if (mouseX >= x && mouseX < right && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT) {
                context.fill(x + 1, rowY, right - 1, rowY + ROW_HEIGHT, HOVER_COLOR);
            }

            context.drawString(font, this.options.get(index), x + 4, rowY + 2, index == this.selected ? SELECTED_COLOR : -1);
        }

        if (this.hasMore()) {
            context.drawString(font, Component.literal(MORE), x + 4, y + 1 + rows * ROW_HEIGHT + 2, MORE_COLOR);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        if (!this.visible || !this.isMouseOver(event.x(), event.y())) {
            return false;
        }

        // Converts the click's y into a row, skipping the 1-pixel top border. Clicks on the
        // border, on the "..." row or past the last option are consumed without selecting
        // anything.
        int row = (int) ((event.y() - this.getY() - 1) / ROW_HEIGHT);
        if (row < 0 || row >= this.getShownRows()) {
            return true;
        }

        int index = this.scroll + row;
        if (index >= this.options.size()) {
            return true;
        }

        this.selected = index;
        this.visible = false;
        this.onSelect.accept(index);
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (!this.visible || !this.isMouseOver(mouseX, mouseY)) {
            return false;
        }

        // Scroll is clamped between 0 and the option count minus the shown rows. A positive wheel
        // amount moves toward the top.
        int max = Math.max(0, this.options.size() - this.getShownRows());
        this.scroll = Math.max(0, Math.min(max, this.scroll + (verticalAmount > 0 ? -1 : 1)));
        return true;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput builder) {
    }
}
