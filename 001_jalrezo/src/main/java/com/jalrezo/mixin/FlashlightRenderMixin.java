/*
 * Client-side hooks into the flashlight light-data manager so a flashlight in the Curios slot
 * yields a beam. isFlashlightInHand is widened to accept the slot, the side check reads the slot
 * when the offhand has no flashlight, and for slot-only players the intensity fade follows
 * FlashlightSlotFade instead of the arm blend. For the local player, a HEAD hook on
 * buildLocalPlayerLight stores a per-thread flag that the offset redirect in the same call reads
 * and clears, so the flag must be set before the Vector3f is built.
 */
package com.jalrezo.mixin;

import com.keerdm.flashlightmod.client.render.ActiveFlashlight;
import com.keerdm.flashlightmod.client.render.FlashlightArmBlendManager;
import com.keerdm.flashlightmod.client.render.FlashlightLightDataManager;
import com.keerdm.flashlightmod.event.FlashlightToggleHandler;
import com.keerdm.flashlightmod.item.FlashlightItem;
import com.jalrezo.FlashlightSlotHelper;
import com.jalrezo.client.FlashlightSlotFade;

import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Client-only render mixin for Flashier Flashlights' dynamic light, so a flashlight in
 * the Curios slot produces a beam like one held in hand.
 */
@Mixin(value = FlashlightLightDataManager.class, remap = false)
public abstract class FlashlightRenderMixin {

    /** Vertical offset of the local player's light origin when only the slot holds a flashlight. */
    private static final float TOP_UP_AMOUNT = 0.16f;

    /**
     * Whether the current {@code buildLocalPlayerLight} call should use the top origin:
     * true when no hand holds a flashlight but the slot does.
     */
    private static final ThreadLocal<Boolean> jalrezo$useTopOrigin = new ThreadLocal<>();

    /** A slot flashlight counts as a flashlight in hand. */
    @Inject(method = "isFlashlightInHand", at = @At("RETURN"), cancellable = true)
    private static void jalrezo$checkShoulderSlot(Player player,
                                                 CallbackInfoReturnable<Boolean> cir) {
        // A true result from the original is kept; the slot is consulted only when it returned
        // false.
        if (cir.getReturnValue()) return;
        ItemStack stack = FlashlightSlotHelper.getFlashlightSlotItem(player);
        // Unlike the energy hook, the slot flashlight counts here whether or not it is switched
        // on.
        if (stack.m_41720_() instanceof FlashlightItem) {
            cir.setReturnValue(true);
        }
    }

    /**
     * {@code isDisplayedOnLeft} reads the offhand; when the offhand holds no flashlight
     * but the slot does, the slot stack is returned instead.
     */
    @Redirect(method = "isDisplayedOnLeft",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;m_21206_()Lnet/minecraft/world/item/ItemStack;"))
    private static ItemStack jalrezo$offhandOrFlashlightSlotForSide(LocalPlayer player) {
        ItemStack offhand = player.m_21206_();
        // The offhand keeps priority: the slot is used only when the offhand has no flashlight,
        // and with neither the offhand stack is returned unchanged.
        if (offhand.m_41720_() instanceof FlashlightItem) return offhand;
        ItemStack slot = FlashlightSlotHelper.getFlashlightSlotItem(player);
        return slot.m_41720_() instanceof FlashlightItem ? slot : offhand;
    }

    /**
     * For a slot-only flashlight the intensity fade-in follows the toggle state instead
     * of the arm blend.
     */
    @Redirect(method = {"buildLocalPlayerLight", "buildOtherPlayerLight"},
            at = @At(value = "INVOKE",
                     target = "Lcom/keerdm/flashlightmod/client/render/FlashlightArmBlendManager;getIntensityFadeIn(Ljava/util/UUID;)F"))
    private static float jalrezo$intensityFadeIn(UUID uuid) {
        Player player = jalrezo$resolvePlayer(uuid);
        // Falls back to the arm-blend value when the player cannot be resolved, holds a flashlight
        // in either hand, or has no slot flashlight; only the slot-only case uses the
        // toggle-driven fade.
        if (player == null
                || jalrezo$handHasFlashlight(player)
                || !(FlashlightSlotHelper.getFlashlightSlotItem(player).m_41720_() instanceof FlashlightItem)) {
            return FlashlightArmBlendManager.getIntensityFadeIn(uuid);
        }
        return FlashlightSlotFade.getIntensityFadeIn(uuid, FlashlightToggleHandler.isFlashlightOn(uuid));
    }

    private static Player jalrezo$resolvePlayer(UUID uuid) {
        Minecraft mc = Minecraft.m_91087_();
        // Yields null while the client world field is null, which sends intensityFadeIn to its
        // arm-blend fallback.
        return mc.f_91073_ != null ? mc.f_91073_.m_46003_(uuid) : null;
    }

    /** Records the slot-only case for the following {@code buildLocalPlayerLight} offset. */
    @Inject(method = "buildLocalPlayerLight", at = @At("HEAD"))
    private static void jalrezo$checkFlashlightSlotForFirstPerson(
            Camera activeRenderInfo, LocalPlayer clientPlayer, Matrix4f realProjectionMatrix,
            CallbackInfoReturnable<ActiveFlashlight> cir) {
        // Decided here because the Vector3f redirect below receives only coordinates and cannot
        // look at the player.
        boolean slotInFirstPerson = !jalrezo$handHasFlashlight(clientPlayer)
                && FlashlightSlotHelper.getFlashlightSlotItem(clientPlayer).m_41720_() instanceof FlashlightItem;
        jalrezo$useTopOrigin.set(slotInFirstPerson);
    }

    /**
     * Replaces the light offset built in {@code buildLocalPlayerLight}: slot-only beams
     * start centred and raised, keeping the forward offset.
     */
    @Redirect(method = "buildLocalPlayerLight",
            at = @At(value = "NEW", target = "Lorg/joml/Vector3f;"))
    private static Vector3f jalrezo$localOffset(float x, float y, float z) {
        Boolean slotInFirstPerson = jalrezo$useTopOrigin.get();
        // Read once and cleared, so a flag from one call cannot alter a vector built in a later
        // one.
        jalrezo$useTopOrigin.remove();
        if (Boolean.TRUE.equals(slotInFirstPerson)) {
            // Example: an original offset of (0.3, -0.1, 0.5) becomes (0, 0.16, 0.5), centred and
            // raised by TOP_UP_AMOUNT with the forward part kept.
            return new Vector3f(0.0f, TOP_UP_AMOUNT, z);
        }
        // A null or false flag leaves the vector exactly as the original call would have built it.
        return new Vector3f(x, y, z);
    }

    /** True if the player holds a flashlight in the main hand or offhand. */
    private static boolean jalrezo$handHasFlashlight(Player player) {
        // A hand flashlight takes precedence in the fade and origin choices above; the slot
        // matters only when neither hand holds one.
        return player.m_21205_().m_41720_() instanceof FlashlightItem
                || player.m_21206_().m_41720_() instanceof FlashlightItem;
    }
}
