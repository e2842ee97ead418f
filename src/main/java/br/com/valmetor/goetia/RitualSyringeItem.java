/*
 * Takes a blood sample with a right-click on a living entity, on the server only. It writes the
 * target's UUID, name and whether it is a witch or a player into the stack's CUSTOM_DATA
 * component. Whether the syringe is filled depends only on a non-empty stored UUID string. The
 * static readers give other code the sample's target, name and flags, and getName and the tooltip
 * switch text on that same filled state.
 */
package br.com.valmetor.goetia;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;

/**
 * Seringa de uso único: causa um coração de dano e guarda os dados do alvo da amostra.
 */
public final class RitualSyringeItem extends Item {
    /**
     * Keys inside the stack's CUSTOM_DATA tag that hold the sample.
     */
    private static final String TARGET_UUID = "goetia_syringe_target_uuid";
    private static final String TARGET_NAME = "goetia_syringe_target_name";
    private static final String WITCH_BLOOD = "goetia_syringe_witch_blood";
    private static final String PLAYER_BLOOD = "goetia_syringe_player_blood";

    public RitualSyringeItem() {
        // Stack size 1 keeps each sample in its own stack, because the data lives on the stack.
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        // The client only reports success; the damage and the sample data are written on the
        // server.
        if (user.level().isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // A filled syringe is refused with FAIL and an action-bar message, so a sample is never
        // overwritten.
        if (isFilled(stack)) {
            user.displayClientMessage(Component.literal("Esta seringa já foi usada; entregue a amostra ao ritual.")
                    .withStyle(ChatFormatting.GRAY), true);
            return InteractionResult.FAIL;
        }
        // 2.0 damage, one heart, counted as a player attack by the user.
        target.hurt(user.damageSources().playerAttack(user), 2.0F);
        // CustomData.update rewrites the component from an edited copy of its tag, so all four
        // keys are stored together.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putString(TARGET_UUID, target.getUUID().toString());
            tag.putString(TARGET_NAME, target.getName().getString());
            // Both flags are fixed at sampling time from the target's class and do not follow
            // later changes to that entity.
            tag.putBoolean(WITCH_BLOOD, target instanceof Witch);
            tag.putBoolean(PLAYER_BLOOD, target instanceof Player);
        });
        user.displayClientMessage(Component.literal("A seringa agora contém sangue de " + target.getName().getString() + ".")
                .withStyle(ChatFormatting.DARK_RED), true);
        return InteractionResult.SUCCESS;
    }

    /**
     * A missing TARGET_UUID reads as an empty string, so an unused syringe counts as unfilled; a
     * stack of any other item is never filled.
     */
    public static boolean isFilled(ItemStack stack) {
        return stack.is(ModItems.RITUAL_SYRINGE.get()) && !stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag().getString(TARGET_UUID).isEmpty();
    }

    /**
     * Empty when nothing is stored, and also when the stored text does not parse, since
     * UUID.fromString throws IllegalArgumentException.
     */
    public static Optional<UUID> targetUuid(ItemStack stack) {
        try {
            String stored = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString(TARGET_UUID);
            return stored.isEmpty() ? Optional.empty() : Optional.of(UUID.fromString(stored));
        } catch (IllegalArgumentException exception) {
            return Optional.empty();
        }
    }

    /**
     * Does no filled check and gives an empty string when no name is stored.
     */
    public static String targetName(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getString(TARGET_NAME);
    }

    public static boolean isWitchBlood(ItemStack stack) {
        return isFilled(stack)
                && stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean(WITCH_BLOOD);
    }

    /**
     * True only if the player flag was set and the stored UUID equals the given player's, as when
     * a player samples themselves; another player's blood gives false.
     */
    public static boolean isOwnPlayerBlood(ItemStack stack, Player player) {
        if (!isFilled(stack)) {
            return false;
        }
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        return data.copyTag().getBoolean(PLAYER_BLOOD)
                && targetUuid(stack).map(player.getUUID()::equals).orElse(false);
    }

    @Override
    public Component getName(ItemStack stack) {
        return isFilled(stack)
                ? Component.literal("Seringa Ritual — Sangue de " + targetName(stack)).withStyle(ChatFormatting.DARK_RED)
                : Component.literal("Seringa Ritual").withStyle(ChatFormatting.GRAY);
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            List<Component> tooltip,
            TooltipFlag flag
    ) {
        tooltip.add(Component.literal("Usar causa 1 coração de dano e coleta uma única amostra.")
                .withStyle(ChatFormatting.DARK_RED));
        // The first line is always shown; only the second line and its colour change with the
        // filled state.
        tooltip.add(Component.literal(isFilled(stack)
                ? "Amostra pronta para uma maldição ritual; não pode ser reutilizada."
                : "Vazia.")
                .withStyle(isFilled(stack) ? ChatFormatting.GOLD : ChatFormatting.GRAY));
    }
}
