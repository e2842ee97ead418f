/*
 * Implements the one-time Destiny card. On server use, it rolls every RPG stat from 1 to 10, gives
 * a 10% chance of a random lineage at level 1, lifts the max-health penalty, sets USED, fully
 * heals the player, fills their food, and consumes the card outside creative mode.
 * applyFragileLimit and removeFragileLimit add and remove a -18 max-health modifier keyed by
 * FRAGILE_START. DestinyEvents calls applyFragileLimit on login and on a timer while USED is
 * false.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class DestinyItem extends Item {
    /**
     * These are persistent-data keys. DestinyEvents sets INITIALIZED on first login, and use sets
     * USED.
     */
    static final String INITIALIZED = "goetia_destiny_initialized";
    static final String USED = "goetia_destiny_used";
    /**
     * The fixed modifier id lets addOrReplacePermanentModifier replace the same modifier on each
     * call, so repeated applications never stack.
     */
    private static final ResourceLocation FRAGILE_START =
            ResourceLocation.fromNamespaceAndPath("goetia", "destiny_fragile_start");

    public DestinyItem() {
        super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(
            Level level,
            Player user,
            InteractionHand hand) {
        ItemStack card = user.getItemInHand(hand);
        // The client only reports success, so the use animation plays. The rolls and state changes
        // happen only on the server.
        if (level.isClientSide) {
            return InteractionResultHolder.sidedSuccess(card, true);
        }
        if (!(user instanceof ServerPlayer player)) {
            return InteractionResultHolder.fail(card);
        }

        // A second use is rejected and the card is not consumed.
        if (player.getPersistentData().getBoolean(USED)) {
            player.displayClientMessage(
                    Component.literal("Seu destino já foi revelado.")
                            .withStyle(ChatFormatting.GRAY),
                    true);
            return InteractionResultHolder.fail(card);
        }

        StringBuilder blessing = new StringBuilder();
        for (RpgStatsData.Stat stat : RpgStatsData.Stat.values()) {
            // nextInt(10) yields 0 to 9, and the +1 shifts that range to 1 to 10.
            int value = 1 + player.getRandom().nextInt(10);
            RpgStatsData.setValue(player, stat, value);
            // The separator goes only between entries, giving text like "A +3 • B +7".
            if (!blessing.isEmpty()) {
                blessing.append(" • ");
            }
            blessing.append(stat.displayName()).append(" +").append(value);
        }

        String lineageMessage = "";
        // nextFloat is below 0.10 one time in ten. Each of the four lineages is then equally
        // likely, which is 2.5% each overall.
        if (player.getRandom().nextFloat() < 0.10F) {
            BloodlineData.Lineage[] lineages = {
                    BloodlineData.Lineage.VAMPIRE,
                    BloodlineData.Lineage.WEREWOLF,
                    BloodlineData.Lineage.HYBRID,
                    BloodlineData.Lineage.MAGE
            };
            BloodlineData.Lineage lineage = lineages[player.getRandom().nextInt(lineages.length)];
            BloodlineData.set(player, lineage, 1);
            lineageMessage = " • Linhagem: " + lineage.displayName();
        }

        // The modifier must come off before setHealth. Otherwise the heal is capped at the reduced
        // maximum of 2.
        removeFragileLimit(player);
        player.getPersistentData().putBoolean(USED, true);
        player.setHealth(player.getMaxHealth());
        player.getFoodData().setFoodLevel(20);
        // Creative players keep the card, but USED already blocks any further use.
        if (!player.isCreative()) {
            card.shrink(1);
        }

        player.displayClientMessage(
                Component.literal("✦ O Destino foi revelado: ")
                        .withStyle(ChatFormatting.LIGHT_PURPLE)
                        .append(Component.literal(blessing + lineageMessage)
                                .withStyle(ChatFormatting.GOLD)),
                false);
        return InteractionResultHolder.success(card);
    }

    public static void applyFragileLimit(ServerPlayer player) {
        // For used cards this call doubles as cleanup, so callers need not check USED themselves.
        if (player.getPersistentData().getBoolean(USED)) {
            removeFragileLimit(player);
            return;
        }
        if (player.getAttribute(Attributes.MAX_HEALTH) != null) {
            // ADD_VALUE adds -18 to the max-health value. On the vanilla base of 20, that leaves 2
            // health, which is one heart.
            player.getAttribute(Attributes.MAX_HEALTH).addOrReplacePermanentModifier(
                    new AttributeModifier(
                            FRAGILE_START,
                            -18.0D,
                            AttributeModifier.Operation.ADD_VALUE));
        }
    }

    public static void removeFragileLimit(ServerPlayer player) {
        if (player.getAttribute(Attributes.MAX_HEALTH) != null) {
            player.getAttribute(Attributes.MAX_HEALTH).removeModifier(FRAGILE_START);
        }
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // The card always renders with the enchantment glint, whatever the stack holds.
        return true;
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            List<Component> tooltip,
            TooltipFlag flag) {
        tooltip.add(Component.literal("A primeira carta de sua jornada. Rola todos os atributos de 1 a 10.")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.literal("10% de chance de receber uma linhagem. Antes de usá-la, você possui apenas 1 coração.")
                .withStyle(ChatFormatting.GOLD));
    }
}
