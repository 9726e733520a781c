/*
 * Stand-in for Forge 47's RegisterKeyMappingsEvent: adds a key mapping to the registered ones.
 */
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {

    public void register(KeyMapping key) {
        KeyMapping.ALL.add(key);
    }
}
