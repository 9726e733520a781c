/*
 * Sends Curios, over inter-mod messaging, a one-slot type under the identifier that the slot
 * helper, the equip check and the mixins all look up.
 */
package com.jalrezo;

import net.minecraftforge.fml.InterModComms;

import top.theillusivec4.curios.api.SlotTypeMessage;

/**
 * Registers the flashlight Curios slot.
 */
public final class CuriosIntegration {
    /**
     * Changing this value renames the slot in registration and in every lookup alike.
     */
    public static final String FLASHLIGHT_SLOT = "flashlight";

    private CuriosIntegration() {}

    /** Registers a dedicated "flashlight" Curios slot (size 1) through IMC. */
    public static void registerCuriosSlot() {
        InterModComms.sendTo("curios", "register_type",
                () -> new SlotTypeMessage.Builder(FLASHLIGHT_SLOT)
                        .priority(220)
                        .size(1)
                        .build());
        JalreZoMod.LOGGER.info("Registered Curios flashlight slot via IMC");
    }
}
