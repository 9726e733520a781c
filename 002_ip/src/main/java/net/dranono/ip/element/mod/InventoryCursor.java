package net.dranono.ip.element.mod;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import net.minecraft.world.item.ItemStack;

/**
 * The mouse and the stack it holds. Its motion is how far it went over the last tick, in GUI pixels.
 */
@Getter
public class InventoryCursor {

	@Setter
	private ItemStack stack = ItemStack.EMPTY;
	@Setter
	private double mouseX;
	@Setter
	private double mouseY;
	private double motionX;
	private double motionY;
	@Getter(AccessLevel.NONE)
	private double lastX = Double.NaN;
	@Getter(AccessLevel.NONE)
	private double lastY;

	/**
	 * Takes the motion since the last tick; the first tick has none.
	 */
	public void tick() {
		boolean first = Double.isNaN(this.lastX);
		this.motionX = first ? 0.0D : this.mouseX - this.lastX;
		this.motionY = first ? 0.0D : this.mouseY - this.lastY;
		this.lastX = this.mouseX;
		this.lastY = this.mouseY;
	}
}
