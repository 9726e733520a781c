/*
 * Stand-in for Minecraft 1.20.1's Minecraft client (SRG names): its level and player, the item
 * renderer, the player renderers by skin, the integrated server, and the client tick: the tick
 * event's START, each player's living tick and the tick event's END.
 */
package net.minecraft.client;

import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public class Minecraft {

    private static Minecraft instance;

    /** level. */
    public ClientLevel f_91073_ = new ClientLevel();
    /** player. */
    public LocalPlayer f_91074_;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    public final Map<String, LivingEntityRenderer<Player, EntityModel<Player>>> playerRenderers = Map.of(
            "default", new LivingEntityRenderer<>(new HumanoidModel<>()),
            "slim", new LivingEntityRenderer<>(new HumanoidModel<>()));
    private final MinecraftServer server;

    public Minecraft(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    /** getInstance. */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** getItemRenderer. */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** getSingleplayerServer. */
    public MinecraftServer m_91092_() {
        return server;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        f_91073_.players.forEach(player -> MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(player)));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
