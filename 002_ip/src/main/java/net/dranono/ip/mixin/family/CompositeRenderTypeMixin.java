/*
 * Wraps the call inside method_60895 of class_1921.class_4687 that obtains a class_276 from a
 * class_4678, so a static flag on ItemRendering can replace that result with ItemRendering.TARGET.
 */
package net.dranono.ip.mixin.family;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.dranono.ip.family.generation.ItemRendering;
import net.minecraft.class_1921;
import net.minecraft.class_276;
import net.minecraft.class_4668;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1921.class_4687.class)
public class CompositeRenderTypeMixin {

	// While swapping is enabled, the render type draws into the item rendering target instead of its own
	@WrapOperation(
			method = "method_60895",
			at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4668$class_4678;method_68491()Lnet/minecraft/class_276;")
	)
	private class_276 swapTarget(class_4668.class_4678 instance, Operation<class_276> original) {
		// The flag is read on every call, so whoever sets SWAP_TARGET must clear it again, or
		// later calls keep getting the substituted target.
		if (ItemRendering.SWAP_TARGET) {
			return ItemRendering.TARGET;
		}
		// With swapping off, the original call runs on the same instance and its result is
		// returned unchanged.
		return original.call(instance);
	}
}
