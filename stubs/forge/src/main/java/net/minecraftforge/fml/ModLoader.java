/*
 * Stand-in for Forge 47's mod loader (FML): constructs the mods, registers their
 * @Mod.EventBusSubscriber classes on the bus and side they name, and posts the loading events in
 * Forge's order: key mappings (client), common setup and its enqueued work, the inter-mod enqueue
 * and process phases, then the render layers (client, on the first resource reload).
 */
package net.minecraftforge.fml;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ModLoader {

    private ModLoader() {}

    public static void load(Dist dist, List<Class<?>> mods, List<Class<?>> subscribers)
            throws ReflectiveOperationException {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> mod : mods) {
            mod.getConstructor().newInstance();
        }
        for (Class<?> subscriber : subscribers) {
            Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (Arrays.asList(annotation.value()).contains(dist)) {
                (annotation.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS)
                        .register(subscriber);
            }
        }
        if (dist == Dist.CLIENT) {
            modBus.post(new RegisterKeyMappingsEvent());
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
        modBus.post(new InterModEnqueueEvent());
        modBus.post(new InterModProcessEvent());
        if (dist == Dist.CLIENT) {
            modBus.post(new EntityRenderersEvent.AddLayers(Minecraft.m_91087_().playerRenderers));
        }
    }
}
