/*
 * A single-stack lens item that works on the server in three ways. Clicking a block hands control
 * to an ArcaneNodeBlockEntity if there is one; otherwise it gives first-time Essentia research for
 * the block's aspect, or, while sneaking, runs a two-click combination of aspects. Using it in the
 * air reports the nearest arcane node within 192 blocks and the player's Essentia summary. While
 * it is held, it marks any node within 48 blocks with particles every 10 ticks. Per-player
 * progress lives in EssentiaData, which useOn and combine read and write, and a combination
 * depends on the selection stored there between two separate sneaking clicks.
 */
package br.com.valmetor.goetia;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class DetectiveLensItem extends Item {
    public DetectiveLensItem() {
        super(new Properties().stacksTo(1));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Usada para achar pontos mágicos no mundo").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.literal("e ler notas, elementos e aprendizados.").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("Use em blocos para pesquisar Essentia.").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Use no Nodo Arcano; agache para colher pelo ritual.").withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.literal("Agache e use em dois blocos para combinar aspectos.").withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();
        // With no player there is no one to give research to, so the click passes through to other
        // handlers.
        if (player == null) return InteractionResult.PASS;
        // The client only reports success so the hand swings; every state change happens on the
        // server below, which is also why the cast to ServerPlayer further down holds.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Arcane nodes take priority over Essentia scanning: the node decides what happens, and
        // the sneak state is passed along as its flag.
        if (level.getBlockEntity(context.getClickedPos()) instanceof ArcaneNodeBlockEntity node) {
            node.useLens((ServerPlayer) player, player.isShiftKeyDown());
            return InteractionResult.SUCCESS;
        }
        EssentiaAspect aspect = EssentiaResearch.aspectOf(level.getBlockState(context.getClickedPos()));
        // Blocks without an aspect still return SUCCESS, so the click is used up after the
        // message.
        if (aspect == null) {
            player.displayClientMessage(Component.literal("A Lente não encontra Essentia neste bloco.").withStyle(ChatFormatting.GRAY), true);
            return InteractionResult.SUCCESS;
        }
        // Sneaking turns the click into a combination step and skips research entirely, so a
        // sneaking click never gives points, even on an unscanned block.
        if (player.isShiftKeyDown()) {
            combine(player, aspect);
            return InteractionResult.SUCCESS;
        }
        String blockId = EssentiaResearch.blockId(level.getBlockState(context.getClickedPos()));
        // Research counts once per block id per player; a repeat scan only shows the current point
        // total for that aspect.
        if (EssentiaData.hasScanned(player, blockId)) {
            player.displayClientMessage(Component.literal("Pesquisa conhecida: ").append(Component.literal(aspect.displayName()).withStyle(aspect.color())).append(Component.literal(" • " + EssentiaData.get(player, aspect) + " pontos")), true);
            return InteractionResult.SUCCESS;
        }
        // Marking the block before adding points means a block id gives exactly 2 points once; for
        // example, scanning two blocks with the same id gives 2 points in total, not 4.
        EssentiaData.markScanned(player, blockId);
        EssentiaData.add(player, aspect, 2);
        player.playSound(SoundEvents.ENCHANTMENT_TABLE_USE, 0.7F, 1.25F);
        player.displayClientMessage(Component.literal("Pesquisa concluída: +2 Essentia de ").append(Component.literal(aspect.displayName()).withStyle(aspect.color())), true);
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide()) {
            ArcaneNodeWorldData.nearest((ServerLevel) level, player.blockPosition(), 192).ifPresentOrElse(node -> {
                // Truncated straight-line distance; for example, distSqr 1000 gives sqrt 31.6,
                // shown as 31 blocks.
                int distance = (int) Math.sqrt(node.distSqr(player.blockPosition()));
                player.displayClientMessage(Component.literal("Nodo Arcano detectado a " + distance + " blocos.").withStyle(ChatFormatting.LIGHT_PURPLE), false);
            }, () -> player.displayClientMessage(Component.literal("Nenhum Nodo Arcano detectado a até 192 blocos.").withStyle(ChatFormatting.GRAY), false));
            // The summary goes to the action bar (true), while the node result and the selection
            // go to chat (false).
            player.displayClientMessage(EssentiaData.summary(player), true);
            EssentiaAspect selected = EssentiaData.selected(player);
            if (selected != null) player.displayClientMessage(Component.literal("Aspecto selecionado: ").append(Component.literal(selected.displayName()).withStyle(selected.color())), false);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Runs only on the server, only for players, and only on every 10th tick of the player,
        // which limits how often particles are sent.
        if (!(level instanceof ServerLevel server) || !(entity instanceof ServerPlayer player) || player.tickCount % 10 != 0) return;
        // inventoryTick fires for a lens in any slot, so this checks that a lens is actually in
        // the main hand or the offhand.
        boolean lensHeld = player.getMainHandItem().is(ModItems.DETECTIVE_LENS.get()) || player.getOffhandItem().is(ModItems.DETECTIVE_LENS.get());
        if (!lensHeld) return;
        // Particles are centred on the node block (+0.5 on each axis) and sent through the server
        // level so nearby clients see them.
        ArcaneNodeWorldData.nearest(server, player.blockPosition(), 48).ifPresent(node -> server.sendParticles(ParticleTypes.END_ROD, node.getX() + 0.5D, node.getY() + 0.5D, node.getZ() + 0.5D, 7, 0.28D, 0.32D, 0.28D, 0.01D));
    }

    /**
     * Two-click state machine. The first sneaking click stores the aspect as the selection. The
     * second click clears it and, if EssentiaAspect.combine gives a compound, trades one point of
     * each input for one point of the compound.
     */
    private static void combine(Player player, EssentiaAspect current) {
        EssentiaAspect selected = EssentiaData.selected(player);
        if (selected == null) {
            EssentiaData.select(player, current);
            player.displayClientMessage(Component.literal("Primeiro aspecto: ").append(Component.literal(current.displayName()).withStyle(current.color())).append(Component.literal(". Agache e use a Lente em outro bloco.")), true);
            return;
        }
        // Clicking the same aspect twice only cancels when that aspect has no recipe with itself;
        // an aspect that combines with itself goes on to the recipe.
        if (selected == current && EssentiaAspect.combine(selected, current).isEmpty()) {
            EssentiaData.clearSelection(player);
            player.displayClientMessage(Component.literal("Combinação cancelada.").withStyle(ChatFormatting.GRAY), true);
            return;
        }
        // The selection is cleared before the recipe and cost checks, so a failed or unaffordable
        // combination also means starting again from the first click.
        EssentiaData.clearSelection(player);
        Optional<EssentiaAspect> result = EssentiaAspect.combine(selected, current);
        if (result.isEmpty()) {
            player.displayClientMessage(Component.literal("Esses aspectos ainda não formam uma combinação.").withStyle(ChatFormatting.RED), true);
            return;
        }
        // Combining an aspect with itself needs 2 of it, because both spends below take from the
        // same counter; with only 1 point of X, X+X is refused, while X+Y needs 1 of each.
        int selectedCost = selected == current ? 2 : 1;
        if (EssentiaData.get(player, selected) < selectedCost || EssentiaData.get(player, current) < 1) {
            player.displayClientMessage(Component.literal("Você precisa de 1 Essentia de cada aspecto para combinar.").withStyle(ChatFormatting.RED), true);
            return;
        }
        EssentiaData.spend(player, selected, 1);
        EssentiaData.spend(player, current, 1);
        EssentiaAspect compound = result.get();
        EssentiaData.add(player, compound, 1);
        player.playSound(SoundEvents.ENCHANTMENT_TABLE_USE, 0.9F, 0.55F);
        player.displayClientMessage(Component.literal("Descoberta: ").append(Component.literal(selected.displayName()).withStyle(selected.color())).append(Component.literal(" + ")).append(Component.literal(current.displayName()).withStyle(current.color())).append(Component.literal(" = ")).append(Component.literal(compound.displayName()).withStyle(compound.color())), true);
    }
}
