/*
 * A collapsible group header row. It draws a highlight, depth lines, a chevron for its expanded
 * state, its label and an optional icon after the label, and lays out no value widgets. A click
 * that no sub-widget handles flips expanded and runs expandAction. Static factories build RowIcon
 * renderers from a particle holder's item or from a texture.
 */
package net.dranono.ip.editor.field;

import lombok.Getter;
import lombok.Setter;

import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.editor.EditorItems;
import net.dranono.ip.element.texture.ITexture;
import net.dranono.ip.renderer.OptimizedDrawer;
import net.dranono.ip.utils.ItemStackUtils;
import net.dranono.mossylib.extension.DrawContextExtension;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.Nullable;

@Getter
@Setter
public class GroupRowWidget extends FieldRowWidget {

	/**
	 * Added to the label width and used to shift the label text right of the chevron.
	 */
	private static final int CHEVRON_WIDTH = 10;

	private final String key;
	private boolean expanded;

	/**
	 * Optional icon shown after the label
	 */
	private @Nullable RowIcon icon;

	/**
	 * Runs when the group is expanded or collapsed
	 */
	private Runnable expandAction = () -> {};

	public GroupRowWidget(int indent, @Nullable GroupRowWidget parent, Component label, String key, boolean expanded) {
		super(indent, parent, label);
		this.key = key;
		this.expanded = expanded;
	}

	/**
	 * Adds a permanent action button
	 */
	public void addPermanentAction(@Nullable FieldAction action) {
		this.addAction(action, true);
	}

	@Override
	protected int getLabelWidth() {
		// Makes label-column sizing reserve room for the chevron.
		return super.getLabelWidth() + CHEVRON_WIDTH;
	}

	@Override
	protected void layoutWidgets(int x, int y, int width) {
	}

	@Override
	protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		this.extractRowHighlight(context, mouseX, mouseY);
		this.extractDepthLines(context);

		int color = getDepthColor(this.indent);
		extractChevron(context, this.getContentX(), this.getY() + 7, this.expanded, color);
		context.drawString(Minecraft.getInstance().font, this.label, this.getContentX() + CHEVRON_WIDTH, this.getY() + 6, this.getTextColor());

		if (this.icon != null) {
			this.icon.render(context, this.getContentX() + this.getLabelWidth() + 4, this.getY() + 2);
		}

		this.extractSubWidgets(context, mouseX, mouseY, deltaTicks);
	}

	/**
	 * Only the item side of the holder draws anything; the tag side draws nothing. Unknown items
	 * get a placeholder.
	 */
	public static RowIcon itemIcon(ParticleHolder holder) {
		return (context, x, y) -> holder.getItemOrTag()
				.ifLeft(cachedItem -> {
					if (EditorItems.isUnknown(cachedItem)) {
						EditorItems.renderUnknown(context, x, y);
					} else {
						context.renderItem(ItemStackUtils.create(cachedItem.getItem()), x, y);
					}
				});
	}

	public static RowIcon textureIcon(ITexture texture) {
		int iconSize = 16;
		return (context, x, y) -> {
			// The texture is initialized on every render. It is drawn at the origin of a
			// translated, pushed pose that is popped afterward, then drawing is ended.
			texture.initialize();
			DrawContextExtension.push(context);
			DrawContextExtension.translate(context, x, y, 0.0F);
			texture.render(context, 0.0F, 0.0F, iconSize, iconSize, -1);
			DrawContextExtension.pop(context);
			OptimizedDrawer.endDrawing();
		};
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
		double mouseX = event.x();
		double mouseY = event.y();
		// Sub-widgets such as action buttons get the click first, so pressing them does not toggle
		// the group.
		if (super.mouseClicked(event, doubled)) {
			return true;
		}
		if (!this.isMouseOver(mouseX, mouseY)) {
			return false;
		}
		// Only the row's own flag changes here; anything else depends on what expandAction does.
		this.expanded = !this.expanded;
		this.expandAction.run();
		return true;
	}

	public interface RowIcon {

		void render(GuiGraphics context, int x, int y);

	}

}
