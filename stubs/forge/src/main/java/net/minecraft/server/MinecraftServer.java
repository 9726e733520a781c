/*
 * Stand-in for Minecraft 1.20.1's MinecraftServer (SRG names): one level, the player list, a queue
 * of tasks for the server thread, and the server tick: queued tasks, then the tick event's START,
 * each player's living tick and the tick event's END, as Forge posts them.
 */
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public class MinecraftServer {

    public final Level level = new Level(false);
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** getPlayerList. */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** Queues a task for the server thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tickServer() {
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        playerList.players.forEach(player -> MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(player)));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
