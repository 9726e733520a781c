package net.dranono.ip.element.mod.spawner.context;

import lombok.Getter;
import lombok.Setter;

import net.dranono.ip.element.mod.InventoryCursor;
import net.minecraft.world.item.ItemStack;

/**
 * Where particles are spawned, for which stack, and the motion (GUI pixels a tick) they are given there.
 */
@Getter
@Setter
public class ParticleSpawnContext {

	private ItemStack stack = ItemStack.EMPTY;
	private double x;
	private double y;
	private double impulseX;
	private double impulseY;

	/**
	 * A context at the cursor, with its motion as the impulse. It holds no stack until one is set: the cursor's own
	 * stack is spawned for by {@code ParticleSpawner.spawnFromCursor}.
	 */
	public static ParticleSpawnContext cursor(InventoryCursor cursor) {
		ParticleSpawnContext context = new ParticleSpawnContext();
		context.x = cursor.getMouseX();
		context.y = cursor.getMouseY();
		context.impulseX = cursor.getMotionX();
		context.impulseY = cursor.getMotionY();
		return context;
	}
}
