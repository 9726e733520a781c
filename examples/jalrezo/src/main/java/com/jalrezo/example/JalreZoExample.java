/*
 * Start program of the jalrezo mod: plays the host's part in one JVM started with the stand-in
 * loader's mixin agent. It boots the stand-in Forge with Curios and the mod, lets the local player
 * and another player join the integrated server, then reads the local player's actions from
 * standard input, one a line, and prints what the mod's code did.
 */
package com.jalrezo.example;

import com.jalrezo.FlashlightSlotHelper;
import com.jalrezo.JalreZoMod;
import com.jalrezo.client.ClientSetup;
import com.jalrezo.client.FlashlightSlotRenderLayer;
import com.keerdm.flashlightmod.client.render.ActiveFlashlight;
import com.keerdm.flashlightmod.client.render.FlashlightLightDataManager;
import com.keerdm.flashlightmod.event.FlashlightEnergyHandler;
import com.keerdm.flashlightmod.item.FlashlightItem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import top.theillusivec4.curios.Curios;

/**
 * The fields hold one server, one client, the local player on both sides and a second player seen
 * from the client; every action reads and changes this shared state.
 */
public final class JalreZoExample {

    /**
     * Printed at start, for an unknown action, an extra word or a bad argument.
     */
    private static final String USAGE = "actions: slot|offhand|mainhand flashlight|stick|empty | u (press U)"
            + " | tick [n] | render [head yaw in degrees] | quit";
    /**
     * Items are matched by identity, so name() can map a stack back to its key.
     */
    private static final Map<String, Item> ITEMS = Map.of("flashlight", new FlashlightItem(), "stick", new Item());

    private final MinecraftServer server = new MinecraftServer();
    private final Minecraft client = new Minecraft(server);
    private final ServerPlayer me = new ServerPlayer(server, new UUID(0, 1));
    private final LocalPlayer meOnClient = new LocalPlayer(client.f_91073_, me.m_20148_());
    private final RemotePlayer otherOnClient = new RemotePlayer(client.f_91073_,
            new ServerPlayer(server, new UUID(0, 2)).m_20148_());

    public static void main(String[] args) throws Exception {
        // The stick goes under the minecraft namespace and the flashlight under flashlightmod,
        // both before any mod is loaded.
        ITEMS.forEach((name, item) -> BuiltInRegistries.f_257033_.register(
                new ResourceLocation(name.equals("stick") ? "minecraft" : "flashlightmod", name), item));
        JalreZoExample game = new JalreZoExample();
        // The local player is set before loading, since
        // FlashlightLightDataManager.isDisplayedOnLeft reads f_91074_ from Minecraft.m_91087_().
        game.client.f_91074_ = game.meOnClient;
        // The first list holds the mods to load, the second the handler and setup classes.
        ModLoader.load(Dist.CLIENT, List.of(Curios.class, JalreZoMod.class), List.of(FlashlightEnergyHandler.class,
                ClientSetup.class, ClientSetup.InputHandler.class, FlashlightSlotRenderLayer.Registrar.class));
        Curios.SLOT_TYPES.values().forEach(type -> System.out.printf("curio slot type %s: size %d, priority %d%n",
                type.getIdentifier(), type.getSize(), type.getPriority()));
        ITEMS.forEach((name, item) -> System.out.printf("%s is a curio: %b%n", name, Curios.CURIOS.containsKey(item)));
        KeyMapping.ALL.forEach(key -> System.out.printf("key %s: key code %d, category %s%n",
                key.name, key.key, key.category));
        game.client.playerRenderers.forEach((skin, renderer) -> System.out.printf("%s skin renderer: %d layer(s)%n",
                skin, renderer.layers.size()));
        System.out.println(USAGE);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The loop ends at end of input or on a line that is just quit, ignoring spaces around it.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
            // Without a console the input is piped, so each line is echoed to keep the output
            // readable.
            if (System.console() == null) {
                System.out.println("> " + line);
            }
            String[] words = line.trim().split("\\s+");
            String argument = words.length > 1 ? words[1] : null;
            try {
                // More than two words switch on the empty string and fall to USAGE; an empty line
                // splits into one empty word and gets USAGE too.
                switch (words.length <= 2 ? words[0] : "") {
                    case "slot", "offhand", "mainhand" -> game.put(words[0], argument);
                    case "u" -> {
                        // Queues a press of the key code 85, the code this program presents as U.
                        KeyMapping.click(85);
                        System.out.println("U pressed; the client takes it at the end of the next tick");
                    }
                    // parseUnsignedInt rejects signs and non-numbers with NumberFormatException,
                    // an IllegalArgumentException, so "tick -1" prints USAGE; "tick 0" runs no
                    // tick but still prints.
                    case "tick" -> game.tick(argument == null ? 1 : Integer.parseUnsignedInt(argument));
                    // A bad number also throws NumberFormatException and ends in USAGE.
                    case "render" -> game.render(argument == null ? 0f : Float.parseFloat(argument));
                    default -> System.out.println(USAGE);
                }
            } catch (IllegalArgumentException e) {
                System.out.println(USAGE);
            }
        }
    }

    /** The client's copy of the player gets the same stack, as the server's sync would give it. */
    private void put(String where, String itemName) {
        // Since && binds tighter than ||, this rejects a missing name or one that is neither a
        // known item nor "empty".
        if (itemName == null || !ITEMS.containsKey(itemName) && !itemName.equals("empty")) {
            throw new IllegalArgumentException(itemName);
        }
        // "empty" uses f_41583_; any other name gets a fresh stack of its item.
        ItemStack stack = itemName.equals("empty") ? ItemStack.f_41583_ : new ItemStack(ITEMS.get(itemName));
        if (where.equals("slot")) {
            // equip's result decides between the accepted and refused message; no hand is changed
            // in this branch.
            System.out.println(Curios.equip(me, "flashlight", stack) ? "flashlight slot: " + itemName
                    : "the flashlight slot refuses " + itemName);
        } else if (where.equals("offhand")) {
            // Both sides share one stack object, so a change made on either side shows on the
            // other.
            me.offhand = stack;
            meOnClient.offhand = stack;
        } else {
            me.mainHand = stack;
            meOnClient.mainHand = stack;
        }
        printStatus();
    }

    /** Game ticks, paced at 20 a second: the client's, then the server's. */
    private void tick(int ticks) throws InterruptedException {
        // Client first, then server, then 50 ms of sleep, so ten ticks take at least half a
        // second.
        for (int i = 0; i < ticks; i++) {
            client.tick();
            server.tickServer();
            Thread.sleep(50);
        }
        System.out.printf("%d tick(s) run%n", ticks);
        printStatus();
    }

    private void render(float headYaw) {
        // Each render advances both players' arm blends by 0.25 while their flashlights count as
        // on, so repeated renders print 0.25, 0.50, 0.75, then 1.00 at most.
        printLight("my light", FlashlightLightDataManager.buildLocalPlayerLight(new Camera(), meOnClient, new Matrix4f()));
        printLight("other player's light", FlashlightLightDataManager.buildOtherPlayerLight(otherOnClient));
        ItemRenderer items = client.m_91291_();
        for (Player player : List.of(meOnClient, otherOnClient)) {
            String who = player == meOnClient ? "me (default skin)" : "other player (slim skin)";
            // The shared draw list is emptied before each player, so the draws printed belong to
            // that player alone.
            items.drawn.clear();
            PoseStack poseStack = new PoseStack();
            // The local player uses the default skin renderer, the other player the slim one.
            client.playerRenderers.get(player == meOnClient ? "default" : "slim")
                    .render(player, headYaw, poseStack, null, 0xF000F0);
            if (items.drawn.isEmpty()) {
                System.out.printf("%s, head yaw %.0f: the head layer draws nothing%n", who, headYaw);
            }
            for (ItemRenderer.Draw draw : items.drawn) {
                Vector3f at = draw.pose().getTranslation(new Vector3f());
                // The yaw is atan2(-m02, m00) in degrees: a pose turned 90° about y has m00 0 and
                // m02 -1, giving 90. The last value printed is poseStack.clear()'s result,
                // labelled as whether the pose was restored.
                System.out.printf("%s, head yaw %.0f: the head layer draws %s %s at (%.2f, %.2f, %.2f), yaw %.0f,"
                        + " scale %.2f, light 0x%x, overlay 0x%x; pose restored: %b%n",
                        who, headYaw, name(draw.stack()), draw.context(), at.x, at.y, at.z,
                        Math.toDegrees(Math.atan2(-draw.pose().m02(), draw.pose().m00())),
                        draw.pose().getScale(new Vector3f()).x, draw.packedLight(), draw.packedOverlay(),
                        poseStack.clear());
            }
        }
    }

    private static void printLight(String what, ActiveFlashlight light) {
        // A null light, with no flashlight in hand, prints as none.
        System.out.println(light == null ? what + ": none"
                : String.format("%s: offset (%.2f, %.2f, %.2f), intensity %.2f", what,
                        light.offset().x, light.offset().y, light.offset().z, light.intensity()));
    }

    private void printStatus() {
        // Reports the server-side player only; the client copy follows it through put.
        System.out.printf("me: slot %s | offhand %s | main hand %s%n",
                describe(FlashlightSlotHelper.getFlashlightSlotItem(me)), describe(me.m_21206_()), describe(me.m_21205_()));
    }

    private static String describe(ItemStack stack) {
        // Flashlights also show their on state and energy; other stacks show just their name.
        if (stack.m_41720_() instanceof FlashlightItem) {
            return String.format("flashlight (%s, energy %d)",
                    FlashlightItem.isFlashlightOn(stack) ? "on" : "off", FlashlightItem.getEnergy(stack));
        }
        return name(stack);
    }

    private static String name(ItemStack stack) {
        // Any stack whose item is not in ITEMS, the empty stack included, is named "empty".
        return ITEMS.entrySet().stream().filter(entry -> entry.getValue() == stack.m_41720_())
                .map(Map.Entry::getKey).findFirst().orElse("empty");
    }
}
