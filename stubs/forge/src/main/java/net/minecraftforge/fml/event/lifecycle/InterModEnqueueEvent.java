/*
 * Stand-in for Forge 47's InterModEnqueueEvent: the phase in which mods send inter-mod messages.
 */
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class InterModEnqueueEvent extends Event {
}
