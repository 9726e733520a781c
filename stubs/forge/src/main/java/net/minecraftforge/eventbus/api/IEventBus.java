/*
 * Stand-in for Forge 47's IEventBus.
 */
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** Adds a listener for the event type its lambda or method reference takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Registers the static @SubscribeEvent methods of a class. */
    void register(Object target);

    /** Hands the event to every listener of its type, in the order they were added. */
    void post(Event event);
}
