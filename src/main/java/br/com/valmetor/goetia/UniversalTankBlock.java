/*
 * Routes clicks on the tank to its block entity and swaps the held item. useItemOn handles three
 * cases in order: a plant extract bucket pours in, a plain bucket draws extract when the tank
 * holds some, and any other item tries a fluid exchange through FluidUtil, which only runs while
 * no extract is held. Every case the code does not finish returns
 * PASS_TO_DEFAULT_BLOCK_INTERACTION, which lets the click go on to useWithoutItem, where the
 * server opens the tank's menu.
 */
package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidUtil;

/**
 * Block for the universal tank. Buckets move fluid or plant extract in and out; any other click
 * opens the tank's view.
 */
public final class UniversalTankBlock extends BaseEntityBlock {
    /**
     * BaseEntityBlock needs a codec; simpleCodec rebuilds the block from its properties alone.
     */
    private static final MapCodec<UniversalTankBlock> CODEC = simpleCodec(UniversalTankBlock::new);

    public UniversalTankBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new UniversalTankBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock renders invisible by default, so MODEL is needed for the block's model
        // to show.
        return RenderShape.MODEL;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof UniversalTankBlockEntity tank)) {
            // Without the expected block entity the click goes on to the default handling.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (held.is(ModItems.PLANT_EXTRACT_BUCKET.get())) {
            // The client reports success at once; only the server moves the extract and may still
            // refuse.
            if (level.isClientSide) {
                return ItemInteractionResult.SUCCESS;
            }
            if (!tank.pourExtract(held)) {
                // The tank refuses when fluid is held, the tank is full, or the extract differs in
                // species or kind; the click then opens the view instead.
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            if (!player.isCreative()) {
                // The extract bucket is replaced by a single empty bucket; creative players keep
                // theirs.
                player.setItemInHand(hand, new ItemStack(Items.BUCKET));
            }
            level.playSound(null, pos, SoundEvents.BUCKET_EMPTY, SoundSource.BLOCKS, 0.8F, 1.0F);
            return ItemInteractionResult.SUCCESS;
        }
        // A plain bucket is only taken here while extract is held; otherwise it falls to the fluid
        // exchange below.
        if (held.is(Items.BUCKET) && tank.hasExtract()) {
            if (level.isClientSide) {
                return ItemInteractionResult.SUCCESS;
            }
            ItemStack output = tank.takeExtractBucket();
            if (output.isEmpty()) {
                // EMPTY comes back when less than 1,000 mB of extract remains.
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            // Com uma pilha de baldes, só um deles é consumido.
            held.shrink(1);
            // The last bucket of a stack is swapped for the filled one in hand; otherwise the
            // filled bucket goes to the inventory, or drops if that is full.
            if (held.isEmpty()) {
                player.setItemInHand(hand, output);
            } else if (!player.getInventory().add(output)) {
                player.drop(output, false);
            }
            level.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 0.8F, 1.0F);
            return ItemInteractionResult.SUCCESS;
        }
        // Fluid buckets fill or drain the tank; a failed exchange falls through to the view.
        if (!tank.hasExtract() && FluidUtil.interactWithFluidHandler(player, hand, tank.fluidHandler())) {
            return ItemInteractionResult.SUCCESS;
        }
        // Passing on lets useWithoutItem open the view.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The tank serves as the MenuProvider, so its createMenu builds the UniversalTankMenu on
        // the server.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof UniversalTankBlockEntity tank) {
            serverPlayer.openMenu(tank, pos);
        }
        // Success on both sides, so the client does not try further interactions.
        return InteractionResult.SUCCESS;
    }
}
