/*
 * Runs a particle preview for the editor. setSource stores a ParticleConfig and holders, and
 * rebuild turns each holder into a spawner that creates particles from that config. Each frame,
 * advance converts real elapsed time into whole ticks scaled by ticksPerSecond. Each tick moves
 * the shared cursor, spawns particles and ticks the existing ones, and the leftover fraction is
 * kept as the partial tick that render uses. spawn emits particles on demand, and any exception
 * while spawning or ticking is logged and clears every current and pending particle.
 */
package net.dranono.ip.editor.preview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.dranono.ip.InventoryParticles;
import net.dranono.ip.config.particle.ParticleConfig;
import net.dranono.ip.config.particle.ParticleHolder;
import net.dranono.ip.element.mod.InventoryCursor;
import net.dranono.ip.element.mod.InventoryParticle;
import net.dranono.ip.element.mod.spawner.ParticleSpawner;
import net.dranono.ip.element.mod.spawner.context.ParticleSpawnContext;
import net.dranono.ip.element.texture.provider.ITextureProvider;
import net.dranono.ip.renderer.AbstractInventoryElementsRenderer;
import net.dranono.ip.renderer.OptimizedDrawer;
import net.dranono.ip.utils.TickUtils;
import net.dranono.mossylib.logger.MossyLogger;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class EditorParticlesRenderer extends AbstractInventoryElementsRenderer<InventoryParticle> {

	@Getter
	private final InventoryCursor cursor = new InventoryCursor();

	private final List<ParticleSpawner> spawners = new ArrayList<>();

	@Nullable
	private ParticleConfig config;

	private Collection<ParticleHolder> holders = List.of();

	/**
	 * Caps how many ticks one frame may run, so a long stall does not trigger a burst of catch-up
	 * ticks.
	 */
	private static final int MAX_TICKS_PER_FRAME = 20;
	@Setter
	private double ticksPerSecond = 20.0D;
	/**
	 * Carries fractional ticks between frames so slow rates still advance over several frames.
	 */
	private double tickAccumulator;
	private float tickProgress;

	public EditorParticlesRenderer() {
		this.init();
	}

	public void setSource(@Nullable ParticleConfig config, Collection<ParticleHolder> holders) {
		this.config = config;
		this.holders = holders;
		this.rebuild();
	}

	/**
	 * Clears particles and spawners first. Without a config no spawners exist, so spawn and tick
	 * do nothing until a config is set.
	 */
	public void rebuild() {
		this.getScreenElements().clear();
		this.getPendingElements().clear();
		this.spawners.clear();
		if (this.config == null) {
			return;
		}
		// Drops any cached sprite entry keyed by this config before spawners are rebuilt from it.
		ITextureProvider.CACHED_SPRITES.remove(this.config);
		for (ParticleHolder holder : this.holders) {
			this.spawners.add(holder.createSpawner(this.config::createParticle));
		}
	}

	public void render(GuiGraphics context) {
		this.render(context, this.tickProgress);
	}

	public void advance(double x, double y, ItemStack stack) {
		double frameTicks = TickUtils.getRealtimeDeltaTicks();
		// A ticksPerSecond of 20 runs at real-time speed. For example, a frame worth 1.5 ticks at
		// 40 adds 3.0.
		this.tickAccumulator += frameTicks * (this.ticksPerSecond / 20.0D);
		int ticks = (int) this.tickAccumulator;
		// Past the cap, 20 ticks run and the accumulator is set to 20, so the subtraction below
		// leaves 0 and the rest of the backlog is dropped.
		if (ticks > MAX_TICKS_PER_FRAME) {
			ticks = MAX_TICKS_PER_FRAME;
			this.tickAccumulator = ticks;
		}
		for (int i = 0; i < ticks; i++) {
			this.tick(x, y, stack);
		}
		this.tickAccumulator -= ticks;
		// The remainder becomes the partial tick; an accumulator of 2.7 runs 2 ticks and keeps
		// 0.7.
		this.tickProgress = (float) this.tickAccumulator;
	}

	public void spawn(double x, double y, ItemStack stack, boolean single) {
		if (this.config == null || this.spawners.isEmpty() || stack.isEmpty()) {
			return;
		}
		// Impulse is zeroed, and single chooses spawnOne over spawn for every spawner.
		this.runSoft(() -> {
			ParticleSpawnContext context = ParticleSpawnContext.cursor(this.cursor);
			context.setStack(stack);
			context.setX(x);
			context.setY(y);
			context.setImpulseX(0.0D);
			context.setImpulseY(0.0D);
			List<InventoryParticle> particles = new ArrayList<>();
			for (ParticleSpawner spawner : this.spawners) {
				particles.addAll(single ? spawner.spawnOne(context) : spawner.spawn(context));
			}
			particles.forEach(this::addPendingElement);
			this.pushPendingElements();
		}, "spawning_editor_preview_particles");
	}

	public void tick(double x, double y, ItemStack stack) {
		// The cursor follows the mouse and stack even when the early return below skips ticking.
		this.cursor.setStack(stack);
		this.cursor.setMouseX(x);
		this.cursor.setMouseY(y);
		if (this.spawners.isEmpty() || stack.isEmpty() || !this.shouldTick()) {
			return;
		}
		this.runSoft(() -> {
			this.cursor.tick();
			List<InventoryParticle> particles = new ArrayList<>();
			for (ParticleSpawner spawner : this.spawners) {
				particles.addAll(spawner.tickAndSpawn(ParticleSpawnContext.cursor(this.cursor)));
				particles.addAll(spawner.spawnFromCursor(this.cursor));
			}
			particles.forEach(this::addPendingElement);
			this.pushPendingElements();
			// New particles are pushed before tickElements, so they are ticked in the same tick
			// they spawn.
			this.tickElements();
		}, "ticking_editor_preview_particles");
	}

	@Override
	protected void renderElements(GuiGraphics context, float tickProgress) {
		for (InventoryParticle particle : this.getScreenElements()) {
			if (particle == null) {
				continue;
			}
			// Each particle receives the cursor, the partial tick and whether ticking has stopped.
			particle.render(context, this.cursor, tickProgress, this.isStoppedTicking());
		}
		OptimizedDrawer.endDrawing();
	}

	@Override
	protected void runSoft(Runnable runnable, String action) {
		try {
			runnable.run();
		} catch (Exception e) {
			this.getLogger().error("[{}] Unexpected error!", action, e);
			// Clearing both lists after a failure avoids rendering or ticking particles left in an
			// unknown state.
			this.getScreenElements().clear();
			this.getPendingElements().clear();
		}
	}

	@Override
	protected MossyLogger getLogger() {
		return InventoryParticles.LOGGER;
	}

	@Override
	protected String getModName() {
		return "Inventory Particles";
	}
}
