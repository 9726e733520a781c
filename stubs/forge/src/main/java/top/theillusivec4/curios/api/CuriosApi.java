/*
 * Stand-in for the Curios API's CuriosApi (Curios 5.x for Minecraft 1.20.1): the curio registry
 * and the players' handlers, both kept by the Curios stand-in.
 */
package top.theillusivec4.curios.api;

import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public final class CuriosApi {

    private CuriosApi() {}

    /** A player's handler reaches the player's slots (every living entity here is a player). */
    public static ICuriosHelper getCuriosHelper() {
        return entity -> LazyOptional.of(identifier -> Optional.<ICurioStacksHandler>ofNullable(
                Curios.slots(entity).get(identifier)));
    }

    public static void registerCurio(Item item, ICurioItem curio) {
        Curios.CURIOS.put(item, curio);
    }
}
