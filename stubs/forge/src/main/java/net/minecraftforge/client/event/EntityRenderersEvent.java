/*
 * Stand-in for Forge 47's EntityRenderersEvent.AddLayers: gives the player renderers by skin.
 */
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, ? extends EntityRenderer<? extends Player>> skins;

        public AddLayers(Map<String, ? extends EntityRenderer<? extends Player>> skins) {
            this.skins = skins;
        }

        /** The renderer of the skin model, or null. */
        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends Player>> R getSkin(String skinName) {
            return (R) skins.get(skinName);
        }
    }
}
