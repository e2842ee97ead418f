/*
 * Takes over right- and left-clicks on a ritual pedestal block. A right-click moves one item from
 * the held stack into the pedestal's block entity. A left-click takes the stored offering out and
 * drops it as an item entity above the block. Both handlers cancel the event on both sides so the
 * normal block interaction does not run, then change the world only on the server. Before either
 * one acts, absorbLegacyOffering pulls into an empty pedestal a loose item entity whose persistent
 * data holds this pedestal's packed position.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "goetia")
public final class RitualPedestalEvents {
    /**
     * Persistent-data key on an item entity, holding a BlockPos packed with asLong.
     */
    private static final String LEGACY_PEDESTAL_POS = "goetia_ritual_pedestal";

    private RitualPedestalEvents() {}

    @SubscribeEvent
    public static void offerToPedestal(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        if (!level.getBlockState(pos).is(ModBlocks.RITUAL_PEDESTAL.get())) {
            return;
        }
        // Cancelling on the client as well keeps the held item from also being used on the block
        // there; SUCCESS marks the click as handled.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
        if (level.isClientSide) {
            return;
        }

        RitualPedestalBlockEntity pedestal = getPedestal(level, pos);
        if (pedestal == null) {
            return;
        }
        // Runs before the held item is tried, so a tagged loose item gets first claim on an empty
        // pedestal.
        absorbLegacyOffering(level, pos, pedestal);
        ItemStack held = event.getItemStack();
        // Offers a one-count copy and shrinks the held stack only when offer returns true, so a
        // refused offer costs the player nothing.
        if (!held.isEmpty() && pedestal.offer(held.copyWithCount(1))) {
            held.shrink(1);
            level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
        }
    }

    @SubscribeEvent
    public static void dropOffering(PlayerInteractEvent.LeftClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        if (!level.getBlockState(pos).is(ModBlocks.RITUAL_PEDESTAL.get())) {
            return;
        }
        // A left-click with an awakened wand is left uncancelled, so it reaches whatever else
        // handles that click.
        if (TearsWandItem.isAwakened(event.getEntity().getMainHandItem())) {
            return;
        }
        event.setCanceled(true);
        if (level.isClientSide) {
            return;
        }

        RitualPedestalBlockEntity pedestal = getPedestal(level, pos);
        if (pedestal == null) {
            return;
        }
        absorbLegacyOffering(level, pos, pedestal);
        ItemStack offering = pedestal.takeOffering();
        if (offering.isEmpty()) {
            return;
        }

        // Spawns the offering centred on the block's top face, at x+0.5, y+1.0, z+0.5.
        ItemEntity drop = new ItemEntity(
                level,
                pos.getX() + 0.5,
                pos.getY() + 1.0,
                pos.getZ() + 0.5,
                offering
        );
        drop.setDefaultPickUpDelay();
        level.addFreshEntity(drop);
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 0.8F, 1.0F);
    }

    private static RitualPedestalBlockEntity getPedestal(Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof RitualPedestalBlockEntity pedestal ? pedestal : null;
    }

    /**
     * Absorve, se o pedestal estiver vazio, um item solto marcado com a posição deste pedestal.
     */
    private static void absorbLegacyOffering(Level level, BlockPos pos, RitualPedestalBlockEntity pedestal) {
        // Absorbs only into an empty pedestal, so a stored offering is never replaced.
        if (!pedestal.isEmpty()) {
            return;
        }
        // Box inset 0.15 from each horizontal edge (0.7 wide), spanning 0.5 to 1.35 above the
        // block's base; for a pedestal at (10, 64, 10) it covers x and z from 10.15 to 10.85 and y
        // from 64.5 to 65.35.
        AABB area = new AABB(
                pos.getX() + 0.15,
                pos.getY() + 0.5,
                pos.getZ() + 0.15,
                pos.getX() + 0.85,
                pos.getY() + 1.35,
                pos.getZ() + 0.85
        );
        // Matches the packed long exactly, so an item tagged for a different pedestal is skipped
        // even when it sits inside the box.
        for (ItemEntity item : level.getEntitiesOfClass(
                ItemEntity.class,
                area,
                entity -> entity.getPersistentData().getLong(LEGACY_PEDESTAL_POS) == pos.asLong()
        )) {
            // Takes a one-count copy and discards the entity only if the pedestal accepts it; the
            // loop returns after the first match whatever the result.
            if (pedestal.offer(item.getItem().copyWithCount(1))) {
                item.discard();
            }
            return;
        }
    }
}
