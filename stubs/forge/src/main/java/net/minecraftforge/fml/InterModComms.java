/*
 * Stand-in for Forge 47's InterModComms: messages queued for a mod until it takes them.
 */
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

public final class InterModComms {

    public record IMCMessage(String modId, String method, Supplier<?> messageSupplier) {}

    private static final Map<String, List<IMCMessage>> QUEUES = new HashMap<>();

    private InterModComms() {}

    public static boolean sendTo(String modId, String method, Supplier<?> thing) {
        QUEUES.computeIfAbsent(modId, id -> new ArrayList<>()).add(new IMCMessage(modId, method, thing));
        return true;
    }

    /** Takes the messages sent to the mod so far. */
    public static Stream<IMCMessage> getMessages(String modId) {
        List<IMCMessage> messages = QUEUES.remove(modId);
        return messages == null ? Stream.empty() : messages.stream();
    }
}
