/*
 * A sigil item tied to one spirit. It binds itself to the first player who uses it, and after that
 * it switches that spirit's ability on and off. Ownership lives in the stack's custom data as the
 * owner's UUID and name. The pact, its start day and the on/off flag live in the player's
 * persistent data, under keys built from the spirit id. Turning the ability on costs mana through
 * ManaData; turning it off costs nothing and refunds nothing.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public final class SigilItem extends Item {
    /**
     * Mana spent each time the ability is switched on; the tooltip shows the same value.
     */
    private static final int ACTIVATION_COST = 20;

    private final Spirits.Spirit spirit;

    public SigilItem(Spirits.Spirit spirit) {
        super(new Properties().stacksTo(1));
        this.spirit = spirit;
    }

    @Override
    public Component getName(ItemStack stack) {
        return Component.literal("Sigilo de " + spirit.displayName());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // An empty owner name means the stack has never been used, so the tooltip shows it as
        // unclaimed.
        String owner = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString("goetia_owner_name");
        tooltip.add(Component.literal("Espírito " + spirit.number() + " • Poder: " + spirit.skill()).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Custo para ligar: " + ACTIVATION_COST + " Mana").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.literal(owner.isEmpty() ? "Pertence a: nenhum pactuante" : "Pertence a: " + owner).withStyle(owner.isEmpty() ? ChatFormatting.GRAY : ChatFormatting.GOLD));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client side only returns success; binding, mana and flag changes happen on the
        // server.
        if (level.isClientSide) return InteractionResultHolder.sidedSuccess(stack, true);
        // This flag is per spirit, so each spirit's ability is switched independently of the
        // others.
        String activeKey = "goetia_active_" + spirit.id();
        String playerId = player.getUUID().toString();
        String owner = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString("goetia_owner_uuid");
        // A sigil bound to another player's UUID cannot be used; matching is by UUID, so the
        // stored name plays no part.
        if (!owner.isEmpty() && !owner.equals(playerId)) {
            player.displayClientMessage(Component.literal("Este sigilo já está vinculado a outro pactuante.").withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(stack);
        }
        // First use claims the stack and starts the pact. This runs before the mana check, so a
        // player without enough mana still becomes the owner even though activation then fails.
        if (owner.isEmpty()) {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                tag.putString("goetia_owner_uuid", playerId);
                tag.putString("goetia_owner_name", player.getGameProfile().getName());
            });
            // The start day is the world day count: a day time of 50000 gives 50000 / 24000 = 2.
            player.getPersistentData().putLong("goetia_progress_" + spirit.id() + "_start_day", player.level().getDayTime() / 24000L);
            player.getPersistentData().putBoolean("goetia_pact_" + spirit.id(), true);
            player.displayClientMessage(Component.literal("Pacto firmado: " + spirit.numberedName() + ". O sigilo é seu.").withStyle(ChatFormatting.GOLD), true);
        }
        // A stored true turns the ability off at no cost; otherwise mana must be spent before the
        // flag is set.
        if (player.getPersistentData().getBoolean(activeKey)) {
            player.getPersistentData().putBoolean(activeKey, false);
            player.playSound(SoundEvents.ENCHANTMENT_TABLE_USE, 0.7F, 0.55F);
            player.displayClientMessage(Component.literal(spirit.displayName() + ": habilidade desligada.").withStyle(ChatFormatting.GRAY), true);
        } else {
            // When spend returns false, the flag stays unset and the use fails.
            if (!ManaData.spend(player, ACTIVATION_COST)) {
                player.displayClientMessage(Component.literal("Mana insuficiente: " + ACTIVATION_COST + ".").withStyle(ChatFormatting.RED), true);
                return InteractionResultHolder.fail(stack);
            }
            player.getPersistentData().putBoolean(activeKey, true);
            // The spirit's affinity is passed to Spirits.apply right after the flag is set.
            Spirits.apply(player, spirit.affinity());
            player.playSound(SoundEvents.ENCHANTMENT_TABLE_USE, 0.8F, 1.1F);
            player.displayClientMessage(Component.literal(spirit.displayName() + ": " + spirit.skill() + " ligada. (-" + ACTIVATION_COST + " mana)").withStyle(ChatFormatting.AQUA), true);
        }
        return InteractionResultHolder.success(stack);
    }
}
