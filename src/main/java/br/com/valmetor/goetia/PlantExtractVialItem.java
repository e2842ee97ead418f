/*
 * Extract vial item. Its name joins the extract kind and the species. Using it on the server
 * applies a one-second effect chosen from the species element, consumes one vial outside creative
 * mode and gives back a glass bottle. use and the tooltip both call effectFor, so the effect
 * applied and the effect described always agree.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Consumível de efeito curto conforme o elemento da espécie. */
public final class PlantExtractVialItem extends Item {
    public PlantExtractVialItem() {
        super(new Properties().stacksTo(16));
    }

    @Override
    public net.minecraft.network.chat.Component getName(ItemStack stack) {
        return net.minecraft.network.chat.Component.literal(
                        "Frasco de "
                                + PlantExtractData.displayKind(stack)
                                + " de "
                                + HerbologySeedData.displayName(stack))
                .withStyle(ChatFormatting.LIGHT_PURPLE);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(
            Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Effects, inventory changes and the message happen only on the server; the client just
        // reports success.
        if (!level.isClientSide) {
            Holder<MobEffect> effect = effectFor(stack);
            // 20 ticks is the one second promised by the message and tooltip. Amplifier 0 is level
            // I, and the effect is not ambient but shows particles and an icon.
            player.addEffect(new MobEffectInstance(effect, 20, 0, false, true, true));
            String name = HerbologySeedData.displayName(stack);
            if (!player.isCreative()) {
                stack.shrink(1);
                ItemStack empty = new ItemStack(Items.GLASS_BOTTLE);
                // If the inventory has no room, the bottle is dropped at the player instead of
                // being lost.
                if (!player.getInventory().add(empty)) player.drop(empty, false);
            }
            player.displayClientMessage(
                    Component.literal(
                                    "A essência de "
                                            + name
                                            + " age por 1 segundo.")
                            .withStyle(ChatFormatting.DARK_PURPLE),
                    true);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            TooltipContext context,
            java.util.List<Component> tooltip,
            TooltipFlag flag) {
        tooltip.add(Component.literal(
                        "Consumível — efeito de "
                                + effectName(effectFor(stack))
                                + " por 1 segundo.")
                .withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("O frasco vazio é devolvido.")
                .withStyle(ChatFormatting.GRAY));
    }

    /**
     * Looks up the species' plant definition and lowercases its element with the root locale. A
     * missing species or definition falls back to Terra, which, like any unlisted element, gets
     * damage resistance. Matching uses the accented lowercase names, so e.g. an element of Água
     * maps to water breathing.
     */
    public static Holder<MobEffect> effectFor(ItemStack stack) {
        String element = HerbologyDefinitions.plant(HerbologySeedData.species(stack))
                .map(ArcanePlant::element)
                .orElse("Terra")
                .toLowerCase(java.util.Locale.ROOT);
        return switch (element) {
            case "fogo" -> MobEffects.FIRE_RESISTANCE;
            case "água" -> MobEffects.WATER_BREATHING;
            case "ar" -> MobEffects.MOVEMENT_SPEED;
            case "luz", "sol" -> MobEffects.NIGHT_VISION;
            case "trevas", "morte" -> MobEffects.INVISIBILITY;
            case "vida" -> MobEffects.REGENERATION;
            case "sangue" -> MobEffects.DAMAGE_BOOST;
            case "mana", "espírito", "lua" -> MobEffects.LUCK;
            default -> MobEffects.DAMAGE_RESISTANCE;
        };
    }

    private static String effectName(Holder<MobEffect> effect) {
        return effect.value().getDisplayName().getString();
    }
}
