/*
 * Stand-in for Forge 47's InterModProcessEvent: the phase in which mods take their messages.
 */
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class InterModProcessEvent extends Event {
}
