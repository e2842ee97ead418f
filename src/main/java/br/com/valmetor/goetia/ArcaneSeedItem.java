/*
 * A seed item that plants an arcane herb: its name and tooltip come from HerbologySeedData, and
 * useOn places ARCANE_HERB above a suitable soil block and hands the herb's block entity a
 * single-seed copy of the stack. Outside of instant-build mode, one seed is used up each time a
 * herb is planted.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class ArcaneSeedItem extends Item {
    public ArcaneSeedItem() {
        super(new Properties());
    }

    @Override
    public Component getName(ItemStack stack) {
        // The display name is built by HerbologySeedData from the stack with this prefix.
        return HerbologySeedData.nameComponent(stack, "Semente de ");
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Shows generation, mutation, whether the genes are known yet, and the allowed soils.
        tooltip.add(Component.literal("Geração F" + HerbologySeedData.generation(stack)
                + " • " + HerbologySeedData.mutation(stack).displayName()).withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.literal(HerbologySeedData.unknown(stack)
                ? "Genes ocultos — analise na Mesa de Pesquisa Botânica."
                : "Genes registrados no Herbarium Arcanum.").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("Plante em terra, grama, terra corrompida ou terra arada.")
                .withStyle(ChatFormatting.DARK_GREEN));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos soil = context.getClickedPos();
        // The herb always goes on top of the soil, whichever face of the block was clicked.
        BlockPos plantPos = soil.above();
        BlockState soilState = level.getBlockState(soil);
        // Fails unless the clicked block is one of four soils and the space above can be replaced,
        // such as air or grass.
        if (!(soilState.is(Blocks.FARMLAND)
                || soilState.is(Blocks.DIRT)
                || soilState.is(Blocks.GRASS_BLOCK)
                || soilState.is(ModBlocks.CORRUPTED_DIRT.get()))
                || !level.getBlockState(plantPos).canBeReplaced()) return InteractionResult.FAIL;

        ItemStack stack = context.getItemInHand();
        // Only the server places the block and consumes the seed; the client just reports success.
        if (!level.isClientSide) {
            level.setBlock(plantPos, ModBlocks.ARCANE_HERB.get().defaultBlockState(), Block.UPDATE_ALL);
            if (level.getBlockEntity(plantPos) instanceof ArcaneHerbBlockEntity herb) {
                // A one-count copy gives the herb the seed's data without tying it to the stack
                // that is about to shrink.
                herb.plant(stack.copyWithCount(1));
            }
            // With no player, as when something other than a player uses the item, the seed is
            // always consumed.
            if (context.getPlayer() == null || !context.getPlayer().getAbilities().instabuild) {
                stack.shrink(1);
            }
        }
        // Returns SUCCESS on the client and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
