package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * Runic chalk. Used on the centre of a 3 × 3 floor of bottom cobblestone slabs, it draws the
 * Equivalent Exchange circle there; used on any other floor, it draws a plain chalk mark on top.
 * Each drawing wears the chalk by one use.
 */
public final class RunicChalkItem extends Item {
    public RunicChalkItem() {
        super(new Properties().stacksTo(1).durability(64));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clicked = context.getClickedPos();
        Player player = context.getPlayer();
        if (isSlabSquare(level, clicked)) {
            if (!level.isClientSide) {
                level.setBlock(clicked, ModBlocks.EQUIVALENT_EXCHANGE_CIRCLE.get().defaultBlockState(), Block.UPDATE_ALL);
                level.playSound(null, clicked, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 0.9F, 0.7F);
                if (player != null) {
                    player.displayClientMessage(Component.literal("Círculo de Troca Equivalente traçado.")
                            .withStyle(ChatFormatting.LIGHT_PURPLE), true);
                }
                wear(context);
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        // A mark is drawn only on a floor: the top face of a block with room above it.
        BlockPos markPos = clicked.above();
        if (context.getClickedFace() != Direction.UP
                || !level.getBlockState(clicked).isFaceSturdy(level, clicked, Direction.UP)
                || !level.getBlockState(markPos).canBeReplaced()) {
            return InteractionResult.FAIL;
        }
        if (!level.isClientSide) {
            level.setBlock(markPos, ModBlocks.RUNIC_CHALK_MARK.get().defaultBlockState(), Block.UPDATE_ALL);
            wear(context);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * True when the block and its eight horizontal neighbours are all bottom cobblestone slabs.
     */
    private static boolean isSlabSquare(Level level, BlockPos center) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockState state = level.getBlockState(center.offset(x, 0, z));
                if (!state.is(Blocks.COBBLESTONE_SLAB) || state.getValue(SlabBlock.TYPE) != SlabType.BOTTOM) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void wear(UseOnContext context) {
        Player player = context.getPlayer();
        if (player != null && !player.getAbilities().instabuild) {
            context.getItemInHand().hurtAndBreak(1, player,
                    context.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }
    }
}
