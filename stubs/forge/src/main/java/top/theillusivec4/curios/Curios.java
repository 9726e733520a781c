/*
 * Stand-in for the Curios mod (the host side of its API): takes the slot types sent to it over
 * inter-mod messages; gives every player those slots, one handler a player that the player's client
 * and server copies share, as Curios' syncing keeps them alike; equips a stack only where the curio
 * registered for its item accepts it (in place of Curios' slot validators); and ticks each worn
 * curio when its player ticks.
 */
package top.theillusivec4.curios;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotTypeMessage;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

@Mod("curios")
public class Curios {

    public static final Map<String, SlotTypeMessage> SLOT_TYPES = new LinkedHashMap<>();
    public static final Map<Item, ICurioItem> CURIOS = new HashMap<>();
    private static final Map<UUID, Map<String, Stacks>> HANDLERS = new HashMap<>();

    public Curios() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::processSlotTypes);
        MinecraftForge.EVENT_BUS.addListener(this::tickCurios);
    }

    private void processSlotTypes(InterModProcessEvent event) {
        InterModComms.getMessages("curios")
                .filter(message -> message.method().equals(SlotTypeMessage.REGISTER_TYPE))
                .map(message -> (SlotTypeMessage) message.messageSupplier().get())
                .forEach(type -> SLOT_TYPES.put(type.getIdentifier(), type));
    }

    /** The player's slots by slot type, made on first use with every registered type. */
    public static Map<String, Stacks> slots(LivingEntity player) {
        return HANDLERS.computeIfAbsent(player.m_20148_(), uuid -> {
            Map<String, Stacks> slots = new LinkedHashMap<>();
            SLOT_TYPES.forEach((identifier, type) -> slots.put(identifier, new Stacks(type.getSize())));
            return slots;
        });
    }

    /**
     * Puts the stack into the first slot of the type if the curio registered for its item accepts
     * it there; an empty stack empties the slot. False when refused or when there is no such slot.
     */
    public static boolean equip(Player player, String identifier, ItemStack stack) {
        Stacks stacks = slots(player).get(identifier);
        ICurioItem curio = CURIOS.get(stack.m_41720_());
        boolean accepted = stacks != null && (stack.m_41619_()
                || curio != null && curio.canEquip(new SlotContext(identifier, player, 0, false, true), stack));
        if (accepted) {
            stacks.setStackInSlot(0, stack);
        }
        return accepted;
    }

    private void tickCurios(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        slots(entity).forEach((identifier, stacks) -> {
            for (int index = 0; index < stacks.getSlots(); index++) {
                ItemStack stack = stacks.getStackInSlot(index);
                ICurioItem curio = CURIOS.get(stack.m_41720_());
                if (curio != null) {
                    curio.curioTick(new SlotContext(identifier, entity, index, false, true), stack);
                }
            }
        });
    }

    public static final class Stacks implements ICurioStacksHandler, IDynamicStackHandler {
        private final ItemStack[] stacks;

        Stacks(int size) {
            stacks = new ItemStack[size];
            Arrays.fill(stacks, ItemStack.f_41583_);
        }

        @Override
        public IDynamicStackHandler getStacks() {
            return this;
        }

        @Override
        public int getSlots() {
            return stacks.length;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return stacks[slot];
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            stacks[slot] = stack;
        }
    }
}
