/*
 * On a right-click of a runic chalk mark with a rune item, sets the block's RUNE state property to
 * that rune, then plays a sound and shows an action-bar message. Clicks with anything else fall
 * through to the usual handling.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "goetia")
public final class RunicChalkRuneEvents {
    private RunicChalkRuneEvents() {}

    @SubscribeEvent
    public static void inscribeRune(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        if (!state.is(ModBlocks.RUNIC_CHALK_MARK.get())) {
            return;
        }
        RunicChalkRune rune = RunicChalkRune.fromItem(event.getItemStack());
        // Returns before cancelling, so clicks with items that are not runes keep their normal
        // behaviour.
        if (rune == RunicChalkRune.NONE) {
            return;
        }

        // Cancelled on both sides so the client does not also use the item on the block; only the
        // server writes the new state.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
        if (level.isClientSide) {
            return;
        }

        // Flag 3 combines block updates to neighbours with sending the change to clients.
        level.setBlock(pos, state.setValue(RunicChalkMarkBlock.RUNE, rune), 3);
        level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 0.65F, 1.15F);
        // true sends the text to the action bar rather than chat.
        event.getEntity().displayClientMessage(
                Component.literal("Marca inscrita com a Runa " + rune.displayName() + ".")
                        .withStyle(ChatFormatting.LIGHT_PURPLE),
                true
        );
    }
}
