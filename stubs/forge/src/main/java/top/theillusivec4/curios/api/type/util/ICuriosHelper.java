/*
 * Stand-in for the Curios API's ICuriosHelper: finds an entity's curios handler.
 */
package top.theillusivec4.curios.api.type.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public interface ICuriosHelper {

    LazyOptional<ICuriosItemHandler> getCuriosHandler(LivingEntity livingEntity);
}
