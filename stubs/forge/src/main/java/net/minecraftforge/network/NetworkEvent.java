/*
 * Stand-in for Forge 47's NetworkEvent.Context: the sender of a received message and the server
 * thread its work is queued on.
 */
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class NetworkEvent {

    private NetworkEvent() {}

    public static class Context {
        private final ServerPlayer sender;
        private final MinecraftServer server;

        public Context(ServerPlayer sender, MinecraftServer server) {
            this.sender = sender;
            this.server = server;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            server.execute(() -> {
                runnable.run();
                done.complete(null);
            });
            return done;
        }

        /** Nothing here reads the mark: the channel hands every message to its handler. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
