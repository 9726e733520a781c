/*
 * Builds an editor for one particle config, with a scrollable panel of field rows on the left and
 * a preview area on the right where an item can be picked up, dropped and made to emit particles.
 * Edits made in the rows come back through onConfigChanged, which marks the config dirty and gives
 * the preview renderer the config plus one active holder. The active holder is either the first
 * holder whose item id matches the id the screen was opened with, or the one found by walking up
 * from the focused row to a group keyed "holders[N]". It is checked again on every frame before
 * drawing. Done applies the config before returning to the parent; Cancel and closing return
 * without applying; rename and copy-from open other screens that set this screen again when
 * finished.
 */
package net.dranono.ip.editor.screen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.client.InventoryParticlesClient;
import net.dranono.ip.config.misc.CachedItem;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.editor.EditedConfig;
import net.dranono.ip.editor.EditorConfigEntry;
import net.dranono.ip.editor.EditorConfigsIndex;
import net.dranono.ip.editor.EditorItems;
import net.dranono.ip.editor.EditorTooltips;
import net.dranono.ip.editor.field.ConfigFieldsBuilder;
import net.dranono.ip.editor.field.FieldPath;
import net.dranono.ip.editor.field.FieldRowWidget;
import net.dranono.ip.editor.field.FieldsPanelWidget;
import net.dranono.ip.editor.field.GroupRowWidget;
import net.dranono.ip.editor.preview.EditorParticlesRenderer;
import net.dranono.ip.editor.widget.EditorScreen;
import net.dranono.ip.utils.ItemStackUtils;
import net.dranono.ip.yacl.screen.CursorTooltipPositioner;
import net.dranono.mossylib.gui.BackgroundRenderer;
import net.dranono.mossylib.utils.ScreenUtils;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class ConfigEditorScreen extends EditorScreen {

    /**
     * Height shared by every button and the tick rate box; OFFSET is the left margin of the panel
     * and of the bottom-left buttons.
     */
    private static final int BUTTON_HEIGHT = 20;
    private static final int OFFSET = 6;

    /**
     * Inclusive bounds enforced by onTickRateChanged; a typed rate outside them is not passed to
     * the renderer.
     */
    private static final double MIN_TICK_RATE = 0.5;
    private static final double MAX_TICK_RATE = 200;

    private final @Nullable Screen parent;
    private final EditedConfig edited;
    /**
     * Created once per screen object, so particles and the chosen rate survive a re-run of init,
     * for example after a resize.
     */
    private final EditorParticlesRenderer renderer = new EditorParticlesRenderer();
    /**
     * When non-null, this id pins the active holder, and changing focus in the panel no longer
     * moves the preview to another holder.
     */
    private final @Nullable String focusItemId;
    /**
     * Insertion order matters: when tooltips are drawn, the first hovered widget in this order
     * wins. init clears the map because it creates every widget again.
     */
    private final Map<AbstractWidget, Supplier<List<Component>>> tooltips = new LinkedHashMap<>();
    private FieldsPanelWidget panelWidget;
    private Button pathButton;
    private @Nullable Button modeButton;
    private Button copyHoldersButton;
    private Button tooltipsButton;
    private EditBox tickRateWidget;
    private boolean copyWithHolders;
    /**
     * Index into the sorted list from getHolders. It may be out of range; getActiveHolder clamps
     * it before use.
     */
    private int activeHolderIndex;

    private int previewX;
    private int previewY;
    private int previewWidth;
    private int previewHeight;

    private @Nullable ParticleHolder previewHolder;

    /**
     * -1 is outside any preview area, so the first init always centres the item.
     */
    private double itemX = -1;
    private double itemY = -1;
    private boolean holdingItem;
    /**
     * Last accepted rate; init writes it back into the new tick rate box.
     */
    private double ticksPerSecond = 20;

    public ConfigEditorScreen(@Nullable Screen parent, EditedConfig edited, @Nullable String focusItemId) {
        super(InventoryParticles.text("editor.config.title"));
        this.parent = parent;
        this.edited = edited;
        this.focusItemId = focusItemId;
    }

    @Override
    protected void init() {
        this.tooltips.clear();
        // The panel takes 55% of the width minus 12, but never less than 200: width 480 gives 264
        // - 12 = 252, while width 300 gives 153 and is raised to 200.
        int panelWidth = Math.max(200, (int) (this.width * 0.55f) - 12);
        int contentTop = 44;
        // Leaves 52 pixels below the content for two button rows: the first starts 3 below
        // contentBottom and the second ends 45 below it.
        int contentBottom = this.height - 52;

        this.pathButton = this.addRenderableWidget(
                Button.builder(Component.literal(this.edited.getShortPath()), button -> this.rename())
                        .bounds(OFFSET, 22, panelWidth / 2 - 2, BUTTON_HEIGHT)
                        .build()
        );
        this.withTooltip(this.pathButton, () -> EditorTooltips.of(
                InventoryParticles.text("editor.config.name.tooltip"),
                Component.literal(this.edited.getFullPath())
        ));
        // The mode button exists only for configs with a parent; otherwise modeButton stays null
        // and cycleMode does nothing.
        if (this.edited.hasParent()) {
            this.modeButton = this.addRenderableWidget(
                    Button.builder(this.edited.getMode().getTitle(), button -> this.cycleMode())
                            .bounds(OFFSET + panelWidth / 2 + 2, 22, panelWidth / 2 - 2, BUTTON_HEIGHT)
                            .build()
            );
            this.withTooltip(this.modeButton, () -> EditorTooltips.of(
                    this.edited.getMode().getDescription(),
                    InventoryParticles.text("editor.binding_mode.hint"),
                    InventoryParticles.text("editor.binding_mode.link.hint"),
                    InventoryParticles.text("editor.binding_mode.copy.hint"),
                    InventoryParticles.text("editor.binding_mode.override.hint")
            ));
        }

        this.panelWidget = new FieldsPanelWidget(OFFSET, contentTop, panelWidth, contentBottom - contentTop);
        this.addRenderableWidget(this.panelWidget);

        // The preview starts 6 pixels right of the panel and ends 6 pixels from the screen edge:
        // with width 480 and panelWidth 252, previewX is 264 and previewWidth is 210, ending at
        // 474.
        this.previewX = panelWidth + 12;
        this.previewY = contentTop;
        this.previewWidth = this.width - panelWidth - 18;
        this.previewHeight = contentBottom - contentTop;

        // The reset button is at most 140 wide and is right-aligned with the preview area.
        int resetWidth = Math.min(this.previewWidth, 140);
        Button resetPositionButton = this.addRenderableWidget(
                Button.builder(
                                InventoryParticles.text("editor.config.preview.reset_position"),
                                button -> this.resetItemPosition()
                        )
                        .bounds(this.previewX + this.previewWidth - resetWidth, 22, resetWidth, BUTTON_HEIGHT)
                        .build()
        );
        this.withTooltip(resetPositionButton, () -> EditorTooltips.ofKeys(
                "editor.config.preview.reset_position.tooltip",
                "editor.config.preview.left_click",
                "editor.config.preview.right_click",
                "editor.config.preview.middle_click"
        ));

        int buttonWidth = panelWidth / 2 - 2;
        int firstRow = contentBottom + 3;
        Button copyFromButton = this.addRenderableWidget(
                Button.builder(
                                InventoryParticles.text("editor.config.copy_from"),
                                button -> this.copyFromAnother()
                        )
                        .bounds(OFFSET, firstRow, buttonWidth, BUTTON_HEIGHT)
                        .build()
        );
        this.withTooltip(copyFromButton, () -> EditorTooltips.ofKeys("editor.config.copy_from.tooltip"));

        // The flag toggled here is read only when a config is copied in through copyFromAnother.
        this.copyHoldersButton = this.addRenderableWidget(
                Button.builder(this.getCopyHoldersText(), button -> {
                            this.copyWithHolders = !this.copyWithHolders;
                            this.copyHoldersButton.setMessage(this.getCopyHoldersText());
                        })
                        .bounds(OFFSET + buttonWidth + 4, firstRow, buttonWidth, BUTTON_HEIGHT)
                        .build()
        );
        this.withTooltip(this.copyHoldersButton, () -> EditorTooltips.ofKeys(
                "editor.config.copy_with_holders.tooltip",
                "editor.config.copy_with_holders.off.hint",
                "editor.config.copy_with_holders.on.hint"
        ));
        // Right-aligned under the preview, with its label drawn at previewX each frame. Five
        // characters hold values such as "200.0" or "0.5".
        int tickRateWidth = 46;
        this.tickRateWidget = new EditBox(this.font, this.previewX + this.previewWidth - tickRateWidth, firstRow, tickRateWidth, BUTTON_HEIGHT, InventoryParticles.text("editor.config.preview.tick_rate"));
        this.tickRateWidget.setMaxLength(5);
        this.tickRateWidget.setValue(String.valueOf(this.ticksPerSecond));
        this.tickRateWidget.setResponder(this::onTickRateChanged);
        this.addRenderableWidget(this.tickRateWidget);

        int secondRow = firstRow + BUTTON_HEIGHT + 2;
        Button copyToNewButton = this.addRenderableWidget(
                Button.builder(
                                InventoryParticles.text("editor.config.copy_to_new"),
                                button -> this.copyToNew())
                        .bounds(OFFSET, secondRow, buttonWidth, BUTTON_HEIGHT)
                        .build()
        );
        this.withTooltip(copyToNewButton, () -> EditorTooltips.ofKeys("editor.config.copy_to_new.tooltip"));

        this.tooltipsButton = this.addRenderableWidget(
                Button.builder(
                                EditorTooltips.getToggleText(),
                                button -> this.toggleTooltips()
                        )
                        .bounds(OFFSET + buttonWidth + 4, secondRow, buttonWidth, BUTTON_HEIGHT)
                        .build()
        );
        this.addRenderableWidget(Button.builder(
                        InventoryParticles.text("editor.config.done"),
                        button -> this.done()
                )
                .bounds(this.previewX, secondRow, this.previewWidth / 2 - 2, BUTTON_HEIGHT)
                .build());
        this.addRenderableWidget(Button.builder(
                        CommonComponents.GUI_CANCEL,
                        button -> this.onClose()
                )
                .bounds(this.previewX + this.previewWidth / 2 + 2, secondRow, this.previewWidth / 2 - 2, BUTTON_HEIGHT)
                .build());

        // On a re-run of init, a dropped item keeps its spot if that spot still lies inside the
        // resized preview; otherwise it is centred again.
        if (!this.isItemInPreview()) {
            this.resetItemPosition();
        }
        // The rows must exist before focusHolder can scroll to the matching "holders[N]" row.
        this.rebuildPanel();
        this.focusHolder();
    }

    private void withTooltip(AbstractWidget widget, Supplier<List<Component>> tooltip) {
        this.tooltips.put(widget, tooltip);
    }

    /**
     * Toggles a shared on/off state that extractTooltip checks on every frame, then updates this
     * button's label to match.
     */
    private void toggleTooltips() {
        EditorTooltips.toggle();
        this.tooltipsButton.setMessage(EditorTooltips.getToggleText());
    }

    /**
     * Rates outside 0.5 to 200, and NaN, are handled like unparsable text: the text turns red and the
     * previous rate stays in effect.
     */
    private void onTickRateChanged(String value) {
        try {
            double ticksPerSecond = Double.parseDouble(value.trim());
            // parseDouble also accepts forms such as "1e2" (100, kept) and "Infinity" (above the
            // maximum, rejected). Throwing here sends every rejected value to the same red-text
            // branch.
            if (Double.isNaN(ticksPerSecond) || ticksPerSecond < MIN_TICK_RATE || ticksPerSecond > MAX_TICK_RATE) {
                throw new NumberFormatException(value);
            }
            this.ticksPerSecond = ticksPerSecond;
            this.renderer.setTicksPerSecond(ticksPerSecond);
            this.tickRateWidget.setTextColor(FieldRowWidget.TEXT_COLOR);
        } catch (NumberFormatException e) {
            this.tickRateWidget.setTextColor(FieldRowWidget.INVALID_TEXT_COLOR);
        }
    }

    /**
     * Centres the item in the preview and drops it if it was being carried.
     */
    private void resetItemPosition() {
        this.itemX = this.previewX + this.previewWidth / 2.0;
        this.itemY = this.previewY + this.previewHeight / 2.0;
        this.holdingItem = false;
    }

    private boolean isItemInPreview() {
        return this.isPreviewHovered((int) this.itemX, (int) this.itemY);
    }

    /**
     * Hit test of 8 pixels each way from the item centre, edges included.
     */
    private boolean isItemHovered(int mouseX, int mouseY) {
        return Math.abs(mouseX - this.itemX) <= 8 && Math.abs(mouseY - this.itemY) <= 8;
    }

    private Component getCopyHoldersText() {
        return InventoryParticles.text(
                this.copyWithHolders
                        ? "editor.config.copy_with_holders.on"
                        : "editor.config.copy_with_holders.off"
        );
    }

    /**
     * Passes itself to the builder as a callback, so the builder can ask for a full rebuild. Each
     * rebuild also picks the holder again and resets the preview source.
     */
    private void rebuildPanel() {
        ConfigFieldsBuilder builder = new ConfigFieldsBuilder(this.panelWidget, this::onConfigChanged, this::rebuildPanel, this.edited, this.focusItemId);
        this.panelWidget.setRows(builder.build(this.edited.getConfig()));
        this.updateActiveHolder();
        this.updatePreviewSource();
    }

    /**
     * Only when an item id was given: the first matching holder becomes active. If none matches,
     * the previous index is kept.
     */
    private void updateActiveHolder() {
        if (this.focusItemId == null) {
            return;
        }

        List<ParticleHolder> holders = this.getHolders();
        for (int i = 0; i < holders.size(); i++) {
            if (matchesItem(holders.get(i), this.focusItemId)) {
                this.activeHolderIndex = i;
                return;
            }
        }
    }

    /**
     * Only holders in item form can match; the comparison is on the item id as a string, so tag
     * holders never match.
     */
    private static boolean matchesItem(ParticleHolder holder, String itemId) {
        return holder.getItemOrTag()
                .left()
                .map(cachedItem -> cachedItem.getId().toString().equals(itemId))
                .orElse(false);
    }

    private void onConfigChanged() {
        this.edited.markDirty();
        this.updatePreviewSource();
    }

    /**
     * The renderer always gets the whole config, with a list holding zero holders or one.
     */
    private void updatePreviewSource() {
        this.previewHolder = this.getActiveHolder();
        this.renderer.setSource(this.edited.getConfig(), this.previewHolder == null ? List.of() : List.of(this.previewHolder));
    }

    /**
     * Compares by identity; since this runs every frame, moving focus to another holder's rows
     * switches the preview without rebuilding the panel.
     */
    private void refreshPreviewHolder() {
        if (this.getActiveHolder() != this.previewHolder) {
            this.updatePreviewSource();
        }
    }

    /**
     * Clamps the index into range: with 3 holders an index of 5 picks holder 2, and a negative
     * index picks holder 0.
     */
    private @Nullable ParticleHolder getActiveHolder() {
        List<ParticleHolder> holders = this.getHolders();
        if (holders.isEmpty()) {
            return null;
        }
        int index = this.getFocusedHolderIndex();
        return holders.get(Math.min(Math.max(index, 0), holders.size() - 1));
    }

    /**
     * Sorts a copy, so the config's own collection keeps its order. Indexes from "holders[N]" keys
     * and from the item-id search are both taken against this sorted order.
     */
    private List<ParticleHolder> getHolders() {
        List<Object> holders = new ArrayList<>(this.edited.getConfig().getHolders());
        FieldPath.sort(holders);
        return holders.stream()
                .map(ParticleHolder.class::cast)
                .toList();
    }

    /**
     * With a focus item id, the stored index is returned and row focus is ignored. The same
     * applies when the focused element is not a field row.
     */
    private int getFocusedHolderIndex() {
        if (this.focusItemId != null) {
            return this.activeHolderIndex;
        }

        GuiEventListener focused = this.panelWidget.getFocused();
        if (!(focused instanceof FieldRowWidget row)) {
            return this.activeHolderIndex;
        }

        // Walk up the group chain until a "holders[N]" group is found
        GroupRowWidget group = row instanceof GroupRowWidget groupRow ? groupRow : row.getGroup();
        // For example, a row inside "holders[2]" > "color" reaches the "holders[2]" group on the
        // second step; 2 is stored and returned. If no such group is found, the last stored index
        // is kept.
        while (group != null) {
            Integer index = parseHolderIndex(group.getKey());
            if (index != null) {
                this.activeHolderIndex = index;
                return index;
            }
            group = group.getGroup();
        }
        return this.activeHolderIndex;
    }

    /**
     * "holders[3]" gives 3; "holders[x]" and "holder[3]" give null.
     */
    private static @Nullable Integer parseHolderIndex(String key) {
        if (key.startsWith("holders[") && key.endsWith("]")) {
            try {
                return Integer.parseInt(key.substring("holders[".length(), key.length() - 1));
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Same search as updateActiveHolder, but it also scrolls the panel to the matching row and
     * refreshes the preview; init calls it once, after the panel is built.
     */
    private void focusHolder() {
        if (this.focusItemId == null) {
            return;
        }

        List<ParticleHolder> holders = this.getHolders();
        for (int i = 0; i < holders.size(); i++) {
            if (matchesItem(holders.get(i), this.focusItemId)) {
                this.activeHolderIndex = i;
                this.panelWidget.scrollToRow("holders[%s]".formatted(i));
                this.updatePreviewSource();
                return;
            }
        }
    }

    /**
     * Opens a name input that starts with the current path and checks entries with isValidPath; on
     * confirm it stores the new path and sets this screen again.
     */
    private void rename() {
        ScreenUtils.set(new NameInputScreen(
                this,
                InventoryParticles.text("editor.config.rename.title"),
                InventoryParticles.text("editor.config.name"),
                InventoryParticles.text("editor.config.rename.confirm"),
                this.edited.getPath(),
                this::isValidPath,
                path -> {
                    this.edited.setPath(path);
                    ScreenUtils.set(this);
                },
                path -> InventoryParticles.text("editor.config.name.subfolder_hint")
        ));
    }

    /**
     * Accepts lowercase letters, digits, '_', '-', '.' and '/' as folder separators: "fx/spark.v2"
     * passes, while "Fx", "/fx", "fx/" and "fx//a" fail.
     */
    private boolean isValidPath(String path) {
        if (path.isBlank() || path.startsWith("/") || path.endsWith("/") || path.contains("//")) {
            return false;
        }
        for (char c : path.toCharArray()) {
            if ((c < 'a' || c > 'z') && (c < '0' || c > '9') && c != '_' && c != '-' && c != '/' && c != '.') {
                return false;
            }
        }
        return true;
    }

    /**
     * Lets the user pick another config. If it loads, its contents are copied in, with or without
     * holders according to the toggle; if loading returns null nothing changes. Either way this
     * screen is set again.
     */
    private void copyFromAnother() {
        ScreenUtils.set(new ConfigSelectionScreen(
                this,
                InventoryParticles.text("editor.config.copy_from.title"),
                this.edited.getSession(),
                null,
                entry -> {
                    EditorConfigsIndex.LoadedConfig loaded = EditorConfigsIndex.load(entry);
                    if (loaded != null) {
                        this.edited.copyFrom(entry, loaded.config(), this.copyWithHolders);
                    }
                    ScreenUtils.set(this);
                }
        ));
    }

    /**
     * Only gives the config a new free path; the file is written when Done calls apply. For
     * example, with "sparks_copy_1" in the pack and a current path of "sparks_copy_2", the base is
     * "sparks"; 1 and 2 are both taken, so the new path is "sparks_copy_3".
     */
    private void copyToNew() {
        // Strip an existing "_copy_N" suffix so copies of copies don't stack suffixes
        String copySuffix = "_copy_\\d+$";
        Set<String> paths = new HashSet<>();
        for (EditorConfigEntry entry : this.edited.getSession().getPackEntries()) {
            paths.add(entry.path());
        }
        paths.add(this.edited.getPath());

        String base = this.edited.getPath().replaceFirst(copySuffix, "");
        int number = 1;
        while (paths.contains("%s_copy_%s".formatted(base, number))) {
            number++;
        }
        this.edited.setPath("%s_copy_%s".formatted(base, number));
        // No re-run of init happens here, so the path label is updated directly.
        this.pathButton.setMessage(Component.literal(this.edited.getShortPath()));
    }

    /**
     * Moves to the next binding mode. This may change both the short path shown and which fields
     * the panel lists, so both are refreshed.
     */
    private void cycleMode() {
        if (this.modeButton == null) {
            return;
        }

        this.edited.setMode(this.edited.getMode().next());
        this.modeButton.setMessage(this.edited.getMode().getTitle());
        this.pathButton.setMessage(Component.literal(this.edited.getShortPath()));
        this.rebuildPanel();
    }

    /**
     * A failed save is only logged; the screen still returns to the parent.
     */
    private void done() {
        try {
            this.edited.apply();
        } catch (IOException e) {
            InventoryParticlesClient.LOGGER.error("Failed to save particle config \"{}\":", this.edited.getFullPath(), e);
        }
        ScreenUtils.set(this.parent);
    }

    /**
     * Gives an empty stack both when there is no item and when the item is unknown; renderEditor
     * uses that emptiness to decide whether to draw the placeholder.
     */
    private ItemStack getPreviewStack() {
        CachedItem item = this.getPreviewItem();
        return item == null || EditorItems.isUnknown(item) ? ItemStack.EMPTY : ItemStackUtils.create(item.getItem());
    }

    private @Nullable CachedItem getPreviewItem() {
        ParticleHolder holder = this.getActiveHolder();
        return holder == null ? null : holder.getItemOrTag()
                .left()
                .orElse(null);
    }

    /**
     * Draws a placeholder only for holders with an item; holders with a tag, or no holder at all,
     * draw nothing. The tooltip shows while the mouse is inside the placeholder's 16-pixel square.
     */
    private void renderUnknownItem(GuiGraphics context, int mouseX, int mouseY) {
        CachedItem item = this.getPreviewItem();
        if (item == null) {
            return;
        }
        int x = (int) this.itemX - 8;
        int y = (int) this.itemY - 8;
        EditorItems.renderUnknown(context, x, y);
        if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
            CursorTooltipPositioner.render(context, EditorItems.getUnknownTooltip(item.getId()), mouseX, mouseY);
        }
    }

    /**
     * Inclusive on all four edges of the preview rectangle.
     */
    private boolean isPreviewHovered(int mouseX, int mouseY) {
        return mouseX >= this.previewX && mouseX <= this.previewX + this.previewWidth
                && mouseY >= this.previewY && mouseY <= this.previewY + this.previewHeight;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // Preview clicks are handled before the widgets and, when used, are not passed on to them.
        if (this.handlePreviewClick((int) event.x(), (int) event.y(), event.button())) {
            return true;
        }
        return super.mouseClicked(event, doubled);
    }

    private boolean handlePreviewClick(int mouseX, int mouseY, int button) {
        // Because && binds tighter than ||, this stops when the click is outside the preview, or
        // when nothing is carried and the item was not hit. While the item is carried, any click
        // inside the preview is handled.
        if (!this.isPreviewHovered(mouseX, mouseY) || !this.holdingItem && !this.isItemHovered(mouseX, mouseY)) {
            return false;
        }

        // A left click picks the item up or drops it; dropping places it at the click point.
        if (button == 0) {
            if (this.holdingItem) {
                this.itemX = mouseX;
                this.itemY = mouseY;
            }
            this.holdingItem = !this.holdingItem;
            return true;
        }

        // The right and middle buttons both spawn particles at the item's current spot; they
        // differ only in the boolean passed to the renderer.
        if (button == 1) {
            this.renderer.spawn(this.itemX, this.itemY, this.getPreviewStack(), false);
            return true;
        }

        if (button == 2) {
            this.renderer.spawn(this.itemX, this.itemY, this.getPreviewStack(), true);
            return true;
        }

        // Other buttons fall through to the normal widget handling.
        return false;
    }

    @Override
    protected void renderPanels(GuiGraphics context) {
        // Backdrop drawn under the preview rectangle.
        BackgroundRenderer.drawTransparencyBackground(
                context,
                this.previewX,
                this.previewY,
                this.previewWidth,
                this.previewHeight,
                true
        );
    }

    @Override
    protected void renderEditor(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
        // Runs before drawing so a focus change made since the last frame reaches the preview.
        this.refreshPreviewHolder();

        // A carried item follows the mouse but stays 2 pixels inside the preview, the same inset
        // as the scissor below.
        if (this.holdingItem) {
            this.itemX = Mth.clamp(mouseX, this.previewX + 2, this.previewX + this.previewWidth - 2);
            this.itemY = Mth.clamp(mouseY, this.previewY + 2, this.previewY + this.previewHeight - 2);
        }

        this.renderScreen(context, mouseX, mouseY, deltaTicks);

        context.drawCenteredString(this.font, this.title, this.width / 2, 8, 0xFFFFFFFF);
        context.drawString(this.font, InventoryParticles.text("editor.config.preview.tick_rate"), this.previewX, this.tickRateWidget.getY() + 6, 0xFFFFFFFF);
        // Clips the item and its particles to the inside of the preview.
        context.enableScissor(
                this.previewX + 2,
                this.previewY + 2,
                this.previewX + this.previewWidth - 2,
                this.previewY + this.previewHeight - 2
        );
        ItemStack stack = this.getPreviewStack();
        if (stack.isEmpty()) {
            this.renderUnknownItem(context, mouseX, mouseY);
        } else {
            context.renderItem(stack, (int) this.itemX - 8, (int) this.itemY - 8);
        }
        // The renderer is advanced every frame with the item's current spot and stack, and is
        // drawn after the item, so particles appear on top of it.
        this.renderer.advance(this.itemX, this.itemY, stack);
        this.renderer.render(context);
        context.disableScissor();

        // Drawn last so tooltips sit above everything else.
        extractTooltip(context, mouseX, mouseY);
    }

    /**
     * Shows the tooltip of the first visible widget under the mouse, in insertion order. Nothing
     * is shown while tooltips are switched off.
     */
    private void extractTooltip(GuiGraphics context, int mouseX, int mouseY) {
        if (!EditorTooltips.isEnabled()) {
            return;
        }

        for (Map.Entry<AbstractWidget, Supplier<List<Component>>> entry : this.tooltips.entrySet()) {
            AbstractWidget widget = entry.getKey();
            if (widget.visible && widget.isMouseOver(mouseX, mouseY)) {
                CursorTooltipPositioner.render(context, entry.getValue().get(), mouseX, mouseY);
                return;
            }
        }
    }

    /**
     * Cancel and closing both lead here and return to the parent without calling apply.
     */
    @Override
    public void onClose() {
        ScreenUtils.set(this.parent);
    }
}
