/*
 * Wires the mod's startup. The constructor adds two mod-bus listeners: one sends the Curios slot
 * registration during the inter-mod enqueue phase, and one, during common setup, registers the
 * network channel and attaches a shared curio behaviour to every registered FlashlightItem. The
 * setup body is passed to enqueueWork so it runs on the main thread after the parallel setup stage
 * rather than concurrently with other mods.
 */
package com.jalrezo;

import com.keerdm.flashlightmod.item.FlashlightItem;
import com.jalrezo.network.NetworkHandler;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Shoulder Flashlight.
 *
 * <p>Adds a Curios "flashlight" slot and lets the Flashier Flashlights logic read and
 * write the flashlight equipped in that slot.</p>
 */
@Mod(JalreZoMod.MOD_ID)
public class JalreZoMod {

    public static final String MOD_ID = "jalrezo";
    /**
     * Shared logger; CuriosIntegration also writes through it.
     */
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public JalreZoMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.addListener(this::registerCuriosSlot);
        modBus.addListener(this::commonSetup);
        LOGGER.info("Shoulder Flashlight initialized");
    }

    /**
     * Runs in the inter-mod enqueue phase, which is when Curios expects slot-type messages to be
     * sent.
     */
    private void registerCuriosSlot(InterModEnqueueEvent event) {
        CuriosIntegration.registerCuriosSlot();
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            NetworkHandler.register();

            // Shared curio behaviour for every Flashier Flashlights flashlight item: it may only
            // be equipped into the flashlight slot and is ticked server-side while worn there.
            ICurioItem flashlightSlotCurio = new ICurioItem() {
                // Accepts only the flashlight slot, so items given this behaviour cannot be
                // equipped into any other curio slot.
                @Override
                public boolean canEquip(SlotContext slotContext, ItemStack stack) {
                    return CuriosIntegration.FLASHLIGHT_SLOT.equals(slotContext.identifier());
                }

                @Override
                public void curioTick(SlotContext slotContext, ItemStack stack) {
                    Entity entity = slotContext.entity();
                    if (!entity.m_9236_().m_5776_()) {
                        // Tick the stack as if it were carried in the offhand slot.
                        stack.m_41666_(entity.m_9236_(), entity, EquipmentSlot.OFFHAND.m_20749_(), false);
                    }
                }
            };
            // Used only for the log line below; a count of 0 means no FlashlightItem was in the
            // registry when it was walked.
            int registered = 0;
            // The single ICurioItem above has no fields, so one instance is shared by every
            // matching item.
            for (ResourceLocation id : BuiltInRegistries.f_257033_.m_6566_()) {
                Item item = BuiltInRegistries.f_257033_.m_7745_(id);
                if (item instanceof FlashlightItem) {
                    CuriosApi.registerCurio(item, flashlightSlotCurio);
                    registered++;
                }
            }
            LOGGER.info("Registered {} Flashier Flashlights item(s) with the flashlight slot", registered);
        });
    }
}
