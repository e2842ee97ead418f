/*
 * Fills the space in front of the clicked face with obsidian tears. On the server it first asks
 * AbyssPortalBlock.tryOpen to open a portal there, then reads the block back: if the portal stands
 * there the player gets a message, and if not a tears block is set. Either way the bucket empties
 * with a sound and, outside creative, becomes an empty bucket. The client only reports success.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * A bucket of obsidian tears. Poured in the basalt deltas into a spot walled on at least three
 * sides, the tears open a portal to the Abyss; anywhere else they spill as a puddle of tears.
 */
public final class TearsBucketItem extends Item {
    public TearsBucketItem() {
        // One bucket per stack, so the used stack normally empties and the empty bucket can take
        // its place in hand.
        super(new Properties().stacksTo(1));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The target is the neighbour on the clicked side: clicking the top of a block at y 64
        // targets y 65.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        // An occupied spot that cannot be replaced refuses the use, and nothing is consumed.
        if (!level.getBlockState(pos).canBeReplaced()) {
            return InteractionResult.FAIL;
        }
        if (level instanceof ServerLevel serverLevel) {
            AbyssPortalBlock.tryOpen(serverLevel, pos);
            Player player = context.getPlayer();
            // Success is judged by what now stands at pos, so tryOpen's return value plays no part
            // here.
            if (level.getBlockState(pos).is(ModBlocks.ABYSS_PORTAL.get())) {
                if (player != null) {
                    player.displayClientMessage(Component.literal("As lágrimas de obsidiana rasgam o véu: um portal para o Abismo se abre.")
                            .withStyle(ChatFormatting.DARK_PURPLE), true);
                }
            } else {
                level.setBlock(pos, ModBlocks.OBSIDIAN_TEARS.get().defaultBlockState(), Block.UPDATE_ALL);
            }
            level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 1.0F, 0.8F);
            // Creative players keep the tears.
            if (player == null || !player.getAbilities().instabuild) {
                // The hand is shrunk first so the isEmpty check below knows whether the slot is
                // free for the empty bucket.
                context.getItemInHand().shrink(1);
                ItemStack empty = new ItemStack(Items.BUCKET);
                if (player == null) {
                    // With no player the empty bucket drops into the world at the target spot.
                    Block.popResource(level, pos, empty);
                } else if (context.getItemInHand().isEmpty()) {
                    player.setItemInHand(context.getHand(), empty);
                } else if (!player.getInventory().add(empty)) {
                    // A full inventory drops the bucket at the player's feet.
                    player.drop(empty, false);
                }
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
