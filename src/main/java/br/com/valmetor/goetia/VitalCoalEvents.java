package br.com.valmetor.goetia;

import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/** Spends the player's Mana when a furnace output is collected while Vital Coal is active. */
@EventBusSubscriber(modid = GoetiaMod.MOD_ID)
public final class VitalCoalEvents {

    private static final String ACTIVE_UNTIL = GoetiaMod.MOD_ID + "_vital_coal_active_until";

    private VitalCoalEvents() {
    }

    @SubscribeEvent
    public static void activateFuel(PlayerInteractEvent.RightClickBlock event) {
        // Runs on the server only, when the coal is held while right-clicking any furnace-type
        // block. The window is set from the click time.
        if (!event.getLevel().isClientSide
                && event.getItemStack().is(ModItems.VITAL_COAL.get())
                && event.getLevel().getBlockState(event.getPos()).getBlock() instanceof AbstractFurnaceBlock) {
            // Active for one burn time plus 1200 extra ticks.
            event.getEntity().getPersistentData().putLong(ACTIVE_UNTIL,
                    event.getLevel().getGameTime()
                            + VitalCoalItem.BURN_TIME
                            + 1200L);
        }
    }

    @SubscribeEvent
    public static void chargeMana(PlayerEvent.ItemSmeltedEvent event) {
        // A missing key reads as 0, so no charge applies before the first activation. Results
        // taken from a furnace whose fuel slot holds the coal are charged too, however it got there.
        if (!event.getEntity().level().isClientSide
                && (event.getEntity().getPersistentData().getLong(ACTIVE_UNTIL)
                        >= event.getEntity().level().getGameTime()
                || event.getEntity().containerMenu instanceof AbstractFurnaceMenu furnace
                        && furnace.getSlot(AbstractFurnaceMenu.FUEL_SLOT).getItem().is(ModItems.VITAL_COAL.get()))) {
            // The charge scales with the collected stack size, so taking 8 items costs 640 Mana.
            // Nothing here checks the balance first.
            ManaData.set(event.getEntity(), ManaData.get(event.getEntity())
                    - VitalCoalItem.MANA_PER_SMELT * event.getSmelting().getCount());
        }
    }
}
