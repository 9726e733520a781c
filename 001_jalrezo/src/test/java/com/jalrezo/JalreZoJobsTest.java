/*
 * The mod's jobs, run as the host runs them: the stand-in loader boots Curios and the mod, players
 * join the integrated server and the client, and U presses, ticks and renders go through the
 * mod's own classes, with the mixins applied by the stand-in loader's agent.
 */
package com.jalrezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrezo.client.ClientSetup;
import com.jalrezo.client.FlashlightSlotRenderLayer;
import com.keerdm.flashlightmod.client.render.ActiveFlashlight;
import com.keerdm.flashlightmod.client.render.FlashlightLightDataManager;
import com.keerdm.flashlightmod.event.FlashlightEnergyHandler;
import com.keerdm.flashlightmod.item.FlashlightItem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.ModLoader;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.SlotTypeMessage;

/**
 * Every test shares the static SERVER and CLIENT, which boot() sets up once, and gets a fresh pair
 * of players from join(). The helpers put ItemStack objects in place and return them, so tests
 * read a server-side change straight from the same stack.
 */
class JalreZoJobsTest {

    /** A flashlight that records the inventory ticks it gets. */
    static final class RecordingFlashlight extends FlashlightItem {
        /**
         * Filled in call order. RECORDING_FLASHLIGHT is one static instance and only
         * wornFlashlightTicks... wears it, so that test expects exactly one entry.
         */
        final List<String> ticks = new ArrayList<>();

        @Override
        public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            // Each entry names the side from the level's m_5776_, then the slot index and the
            // selected flag, e.g. "server slot 1 selected false".
            ticks.add((level.m_5776_() ? "client" : "server") + " slot " + slot + " selected " + selected);
        }
    }

    static final FlashlightItem FLASHLIGHT = new FlashlightItem();
    static final RecordingFlashlight RECORDING_FLASHLIGHT = new RecordingFlashlight();
    static final Item STICK = new Item();
    static final MinecraftServer SERVER = new MinecraftServer();
    /**
     * The client is built around this server, and the toggle tests rely on a U press on the client
     * being acted on by this server.
     */
    static final Minecraft CLIENT = new Minecraft(SERVER);

    ServerPlayer player;
    LocalPlayer localPlayer;

    @BeforeAll
    static void boot() throws ReflectiveOperationException {
        // All three items are registered before the mods load. After loading, the setup test
        // expects both flashlight items to be curios and the stick not to be one.
        BuiltInRegistries.f_257033_.register(new ResourceLocation("flashlightmod", "flashlight"), FLASHLIGHT);
        BuiltInRegistries.f_257033_.register(new ResourceLocation("test", "recording_flashlight"), RECORDING_FLASHLIGHT);
        BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", "stick"), STICK);
        // Another mod's slot, for the equip rule.
        InterModComms.sendTo("curios", SlotTypeMessage.REGISTER_TYPE, () -> new SlotTypeMessage.Builder("ring").build());
        // Loads as the client side, with Curios and the mod as mods and the listed classes as
        // handlers. The key, tick and render tests post to these handlers.
        ModLoader.load(Dist.CLIENT, List.of(Curios.class, JalreZoMod.class), List.of(FlashlightEnergyHandler.class,
                ClientSetup.class, ClientSetup.InputHandler.class, FlashlightSlotRenderLayer.Registrar.class));
    }

    @BeforeEach
    void join() {
        // One UUID for both players makes the server and client objects stand for the same player.
        UUID uuid = UUID.randomUUID();
        player = new ServerPlayer(SERVER, uuid);
        localPlayer = new LocalPlayer(CLIENT.f_91073_, uuid);
        CLIENT.f_91074_ = localPlayer;
    }

    private ItemStack wear(Item item) {
        ItemStack stack = new ItemStack(item);
        // Fails the test at once if Curios refuses the stack. Otherwise it returns that exact
        // stack, so callers can read its on state and energy.
        assertTrue(Curios.equip(player, "flashlight", stack));
        return stack;
    }

    private ItemStack holdInOffhand(Item item) {
        ItemStack stack = new ItemStack(item);
        // Both sides get the same stack object, so a toggle made on the server shows in what the
        // client reads.
        player.offhand = stack;
        localPlayer.offhand = stack;
        return stack;
    }

    private static void pressUAndTick(int ticks) {
        // One click of key code 85, the code toggleKeyIsU... asserts. Each loop runs a client tick
        // before a server tick, so the press is read and sent before the server acts.
        // pressUAndTick(3) means one press, then three tick pairs.
        KeyMapping.click(85);
        for (int i = 0; i < ticks; i++) {
            CLIENT.tick();
            SERVER.tickServer();
        }
    }

    @Test
    void imcMessageGivesEveryPlayerOneFlashlightSlot() {
        SlotTypeMessage type = Curios.SLOT_TYPES.get("flashlight");
        assertEquals(1, type.getSize());
        assertEquals(220, type.getPriority());
        // The first two asserts check the registered type. This one checks that the client player
        // really ends up with one flashlight slot.
        assertEquals(1, Curios.slots(localPlayer).get("flashlight").getSlots());
    }

    @Test
    void setupMakesEveryFlashlightItemAndNothingElseOneSharedCurio() {
        assertSame(Curios.CURIOS.get(FLASHLIGHT), Curios.CURIOS.get(RECORDING_FLASHLIGHT));
        assertFalse(Curios.CURIOS.containsKey(STICK));
    }

    @Test
    void flashlightEquipsIntoTheFlashlightSlotOnly() {
        assertTrue(Curios.equip(player, "flashlight", new ItemStack(FLASHLIGHT)));
        // The ring slot sent in boot() must refuse the flashlight.
        assertFalse(Curios.equip(player, "ring", new ItemStack(FLASHLIGHT)));
    }

    @Test
    void wornFlashlightTicksOnTheServerOnlyAsIfInOffhand() {
        wear(RECORDING_FLASHLIGHT);
        CLIENT.tick();
        SERVER.tickServer();
        // One tick pair gives one record, from the server tick with slot 1 and selected false. The
        // client tick adds nothing.
        assertEquals(List.of("server slot 1 selected false"), RECORDING_FLASHLIGHT.ticks);
    }

    @Test
    void toggleKeyIsURegisteredUnderTheModsCategory() {
        KeyMapping key = ClientSetup.toggleKey;
        assertTrue(KeyMapping.ALL.contains(key));
        assertEquals("key.jalrezo.toggle", key.name);
        assertEquals(85, key.key);
        assertEquals("key.categories.jalrezo", key.category);
    }

    @Test
    void uTogglesTheSlotFlashlightOnTheServerAndBack() {
        ItemStack slot = wear(FLASHLIGHT);
        pressUAndTick(1);
        assertTrue(FlashlightItem.isFlashlightOn(slot));
        pressUAndTick(1);
        // A second press, handled the same way, turns the same stack back off.
        assertFalse(FlashlightItem.isFlashlightOn(slot));
    }

    @Test
    void nothingIsSentWithoutAFlashlightInTheSlot() {
        ItemStack offhand = holdInOffhand(FLASHLIGHT);
        pressUAndTick(1);
        // Even the offhand flashlight stays off. With the slot empty, the press has no effect on
        // the server.
        assertFalse(FlashlightItem.isFlashlightOn(offhand));
    }

    @Test
    void onlyTheEndOfAClientTickTakesThePresses() {
        wear(FLASHLIGHT);
        KeyMapping.click(85);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // Only a START-phase tick is posted. The test then expects the toggle key's m_90859_ to
        // still return true.
        assertTrue(ClientSetup.toggleKey.m_90859_());
    }

    @Test
    void offhandFlashlightWinsOverTheSlot() {
        ItemStack slot = wear(FLASHLIGHT);
        ItemStack offhand = holdInOffhand(FLASHLIGHT);
        pressUAndTick(1);
        assertTrue(FlashlightItem.isFlashlightOn(offhand));
        // With flashlights in both places, the press lights the offhand one and leaves the slot
        // one off.
        assertFalse(FlashlightItem.isFlashlightOn(slot));
    }

    @Test
    void litSlotFlashlightStaysOnAndIsDrainedEachTick() {
        ItemStack slot = wear(FLASHLIGHT);
        pressUAndTick(3);
        assertTrue(FlashlightItem.isFlashlightOn(slot));
        assertEquals(FlashlightItem.CAPACITY - 3, FlashlightItem.getEnergy(slot));
        // One press and three tick pairs drain the slot flashlight once per server tick, to
        // CAPACITY - 3. It is still the stack FlashlightSlotHelper reports for the player.
        assertSame(slot, FlashlightSlotHelper.getFlashlightSlotItem(player));
    }

    @Test
    void unlitSlotFlashlightIsNeitherKeptOnNorDrained() {
        ItemStack slot = wear(FLASHLIGHT);
        ItemStack offhand = holdInOffhand(FLASHLIGHT);
        pressUAndTick(1);
        holdInOffhand(STICK);
        SERVER.tickServer();
        assertFalse(FlashlightItem.isFlashlightOn(offhand));
        assertEquals(FlashlightItem.CAPACITY - 1, FlashlightItem.getEnergy(offhand));
        // The first pair lights the offhand flashlight, costing it 1. After the stick replaces it,
        // one more server tick must leave it off at CAPACITY - 1 and the unlit slot flashlight
        // untouched at CAPACITY.
        assertEquals(FlashlightItem.CAPACITY, FlashlightItem.getEnergy(slot));
    }

    @Test
    void slotOnlyPlayerGetsARaisedCentredBeamFollowingTheSlotFade() throws InterruptedException {
        wear(FLASHLIGHT);
        pressUAndTick(1);
        assertTrue(FlashlightLightDataManager.isDisplayedOnLeft());
        ActiveFlashlight light = FlashlightLightDataManager.buildLocalPlayerLight(new Camera(), localPlayer, new Matrix4f());
        assertEquals(new Vector3f(0f, 0.16f, 0.5f), light.offset());
        assertTrue(light.intensity() < 0.5f);
        Thread.sleep(110);
        // Right after lighting, the slot beam sits centred at (0, 0.16, 0.5) and its intensity is
        // still under 0.5. 110 ms later the fade has reached 1, read here through the other-player
        // light of the same player.
        assertEquals(1f, FlashlightLightDataManager.buildOtherPlayerLight(localPlayer).intensity());
    }

    @Test
    void handFlashlightKeepsItsOffsetAndArmBlend() {
        wear(FLASHLIGHT);
        holdInOffhand(FLASHLIGHT);
        pressUAndTick(1);
        ActiveFlashlight light = FlashlightLightDataManager.buildLocalPlayerLight(new Camera(), localPlayer, new Matrix4f());
        assertEquals(new Vector3f(-0.3f, -0.1f, 0.5f), light.offset());
        // When the offhand holds the lit flashlight, the hand offset (-0.3, -0.1, 0.5) and
        // intensity 0.25 are used instead of the slot beam.
        assertEquals(0.25f, light.intensity());
    }

    @Test
    void headLayerDrawsTheSlotItemWithTheHeadsTransformAndNothingForAnEmptySlot() {
        ItemRenderer items = CLIENT.m_91291_();
        items.drawn.clear();
        PoseStack pose = new PoseStack();
        ItemStack slot = wear(FLASHLIGHT);
        CLIENT.playerRenderers.get("slim").render(localPlayer, 30f, pose, null, 0xF000F0);
        Curios.equip(player, "flashlight", ItemStack.f_41583_);
        // The first render, with the slim model, has the slot full. The slot is then emptied and
        // the default model renders, so exactly one draw must result in total.
        CLIENT.playerRenderers.get("default").render(localPlayer, 30f, pose, null, 0xF000F0);

        assertEquals(1, items.drawn.size());
        ItemRenderer.Draw draw = items.drawn.get(0);
        assertSame(slot, draw.stack());
        assertEquals(ItemDisplayContext.FIXED, draw.context());
        assertEquals(0xF000F0, draw.packedLight());
        assertEquals(OverlayTexture.f_118083_, draw.packedOverlay());
        // The expected transform is the 30 passed to render as a Y rotation, a move to (0, -0.55,
        // -0.16), a -90 degree turn about Y and a 0.4 scale. It is compared with a 1e-5 tolerance.
        Matrix4f expected = new Matrix4f().rotateY((float) Math.toRadians(30)).translate(0f, -0.55f, -0.16f)
                .rotateY((float) Math.toRadians(-90)).scale(0.4f);
        assertTrue(expected.equals(draw.pose(), 1e-5f), draw.pose().toString());
        assertTrue(pose.clear());
        // The layer sits on the default renderer once; rendering does not add it again.
        assertEquals(1, CLIENT.playerRenderers.get("default").layers.size());
    }
}
