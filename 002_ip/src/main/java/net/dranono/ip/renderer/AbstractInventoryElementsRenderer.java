package net.dranono.ip.renderer;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.dranono.ip.element.mod.InventoryParticle;
import net.dranono.mossylib.logger.MossyLogger;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Keeps the elements on screen and those spawned since the last push, ticks and draws them. While the world's
 * ticks are frozen nothing ticks, and the elements are drawn as they stand.
 */
public abstract class AbstractInventoryElementsRenderer<T extends InventoryParticle> {

	@Getter
	private List<T> screenElements;
	/**
	 * Spawned elements, put on screen by {@link #pushPendingElements()}.
	 */
	@Getter
	private List<T> pendingElements;

	protected void init() {
		this.screenElements = new ArrayList<>();
		this.pendingElements = new ArrayList<>();
	}

	public void render(GuiGraphics context, float tickProgress) {
		this.runSoft(() -> this.renderElements(context, tickProgress), "rendering_elements");
	}

	protected abstract void renderElements(GuiGraphics context, float tickProgress);

	/**
	 * Runs {@code runnable}; an exception is logged with the action's name instead of reaching the game.
	 */
	protected void runSoft(Runnable runnable, String action) {
		try {
			runnable.run();
		} catch (Exception e) {
			this.getLogger().error("[{}] [{}] Unexpected error!", this.getModName(), action, e);
		}
	}

	protected abstract MossyLogger getLogger();

	protected abstract String getModName();

	protected void addPendingElement(T element) {
		this.pendingElements.add(element);
	}

	protected void pushPendingElements() {
		this.screenElements.addAll(this.pendingElements);
		this.pendingElements.clear();
	}

	/**
	 * Ticks every element on screen; those whose life is over go.
	 */
	protected void tickElements() {
		this.screenElements.removeIf(element -> !element.tick());
	}

	public boolean shouldTick() {
		return !this.isStoppedTicking();
	}

	public boolean isStoppedTicking() {
		ClientLevel level = Minecraft.getInstance().level;
		return level != null && level.tickRateManager().isFrozen();
	}
}
