package br.com.valmetor.goetia;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A knowledge note. Held while a locked research node is clicked in the codex, it becomes a
 * forgotten scroll; read on its own, it reveals one codex chapter the player does not know yet.
 */
public final class KnowledgeNoteItem extends Item {
    public KnowledgeNoteItem() {
        super(new Properties());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.success(stack);
        }
        Optional<CodexDiscoveryData.Discovery> discovery = CodexDiscoveryData.discoverRandom(serverPlayer);
        // With every chapter known the note is kept.
        if (discovery.isEmpty()) {
            serverPlayer.displayClientMessage(Component.literal("Esta nota não revela nada que você já não saiba.")
                    .withStyle(ChatFormatting.GRAY), true);
            return InteractionResultHolder.fail(stack);
        }
        if (!serverPlayer.isCreative()) {
            stack.shrink(1);
        }
        GoetiaNetwork.syncCodex(serverPlayer);
        serverPlayer.displayClientMessage(Component.literal("✦ Descoberta no Grimório: " + discovery.get().displayName())
                .withStyle(ChatFormatting.LIGHT_PURPLE), true);
        return InteractionResultHolder.consume(stack);
    }
}
