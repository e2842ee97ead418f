/*
 * Server-side event handlers for the tears cauldron and the ritual blocks. On each tick of a
 * dropped item it looks for a tears cauldron at the item or just below it. A stick there becomes a
 * new wand with its first tear, and a tears wand that accepts another tear records it. In both
 * cases the cauldron turns back into a plain one with sound and particles. Breaking an altar,
 * pedestal or master sigil is cancelled unless the breaker's main hand holds an awakened wand.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "goetia")
public final class MagicWandEvents {
    private MagicWandEvents() {}

    /** Graveto ou varinha caídos no caldeirão de lágrimas absorvem a lágrima e esvaziam o caldeirão. */
    @SubscribeEvent
    public static void absorbDroppedOffering(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof ItemEntity item)) return;
        Level level = item.level();
        // Client copies of the item are skipped so the conversion and the block change happen
        // once, on the server.
        if (level.isClientSide) return;

        BlockPos cauldron = item.blockPosition();
        if (!level.getBlockState(cauldron).is(ModBlocks.TEARS_CAULDRON.get())) {
            // An item resting on the cauldron can sit in the block above it; probing 0.3 below its
            // feet catches the cauldron underneath.
            cauldron = BlockPos.containing(item.getX(), item.getY() - 0.3D, item.getZ());
        }
        if (!level.getBlockState(cauldron).is(ModBlocks.TEARS_CAULDRON.get())) return;

        ItemStack offering = item.getItem();
        if (offering.is(Items.STICK)) {
            // Only one stick is used; the entity is removed only when its stack runs out, and any
            // remaining sticks convert nothing more because the cauldron is emptied below.
            offering.shrink(1);
            if (offering.isEmpty()) item.discard();
            ItemEntity wand = new ItemEntity(level, item.getX(), item.getY(), item.getZ(),
                TearsWandItem.createWithFirstTear());
            // The new wand keeps the stick's motion so it does not visibly stop in mid-fall.
            wand.setDeltaMovement(item.getDeltaMovement());
            level.addFreshEntity(wand);
            level.setBlock(cauldron, Blocks.CAULDRON.defaultBlockState(), Block.UPDATE_ALL);
            absorptionEffect(level, cauldron, 1);
        } else if (offering.is(ModItems.TEARS_WAND.get())
            && TearsWandItem.absorbTear(offering)) {
            // Reached only when absorbTear reports success; a wand that refuses the tear leaves
            // the cauldron full.
            level.setBlock(cauldron, Blocks.CAULDRON.defaultBlockState(), Block.UPDATE_ALL);
            absorptionEffect(level, cauldron, TearsWandItem.absorbedTears(offering));
        }
    }

    @SubscribeEvent
    public static void protectRitualBlocks(BlockEvent.BreakEvent event) {
        if (!event.getState().is(ModBlocks.GOETIA_ALTAR.get())
            && !event.getState().is(ModBlocks.RITUAL_PEDESTAL.get())
            && !event.getState().is(ModBlocks.MASTER_SIGIL.get())) return;
        if (TearsWandItem.isAwakened(event.getPlayer().getMainHandItem())) return;
        event.setCanceled(true);
        event.getPlayer().displayClientMessage(Component.literal(
            "Somente uma Varinha de Lágrimas desperta pode quebrar este bloco.")
            .withStyle(ChatFormatting.DARK_PURPLE), true);
    }

    /**
     * Pitch rises 0.05 per tear from 0.85, so 4 tears give 1.05 and 9 give 1.30, then jumps to a
     * fixed 1.45 from 10 tears upward.
     */
    public static void absorptionEffect(Level level, BlockPos pos, int tears) {
        level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 0.8F,
            tears >= 10 ? 1.45F : 0.85F + tears * 0.05F);
        // The sound is requested on any level, but particles are sent only from a server level.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5D,
                pos.getY() + 0.65D, pos.getZ() + 0.5D, 24, 0.25D, 0.2D, 0.25D, 0.04D);
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pos.getX() + 0.5D,
                pos.getY() + 0.65D, pos.getZ() + 0.5D, 8, 0.2D, 0.15D, 0.2D, 0.01D);
        }
    }
}
