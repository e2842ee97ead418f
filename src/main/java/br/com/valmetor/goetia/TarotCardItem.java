/*
 * Defines a single-use tarot card item tied to one arcana: the server grants that arcana's reward
 * once per player, records a persistent flag so it cannot be reused, and consumes the card outside
 * creative mode. The grant either raises stats through RpgStatsData, adjusts Rukh values and syncs
 * them to the client, or hands out items. The flag is keyed by the arcana id, so the
 * once-per-player rule holds even across separate card stacks of the same arcana.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class TarotCardItem extends Item {
    private static final String PREFIX = "goetia_tarot_";
    /**
     * Fixed per instance, so one item registration exists for each arcana.
     */
    private final TarotArcana arcana;

    public TarotCardItem(TarotArcana arcana) {
        super(new Properties().stacksTo(1).rarity(Rarity.RARE).fireResistant());
        this.arcana = arcana;
    }

    public TarotArcana arcana() {
        return arcana;
    }

    /**
     * Reads the persistent flag; a missing key reads as false, so a player who has never accepted
     * this arcana passes.
     */
    public static boolean has(Player player, TarotArcana arcana) {
        return player.getPersistentData().getBoolean(PREFIX + arcana.id());
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player user, InteractionHand hand) {
        ItemStack card = user.getItemInHand(hand);
        // The client only reports success for the hand animation; all rewards and state changes
        // happen on the server pass.
        if (level.isClientSide()) return InteractionResultHolder.sidedSuccess(card, true);
        if (!(user instanceof ServerPlayer player)) return InteractionResultHolder.fail(card);
        // A repeat use leaves the card intact and only shows an action-bar notice.
        if (has(player, arcana)) {
            player.displayClientMessage(Component.literal("Você já aceitou o poder de " + arcana.displayName() + ".").withStyle(ChatFormatting.GRAY), true);
            return InteractionResultHolder.fail(card);
        }
        // The flag is written after the grant, both within this one server call.
        grant(player);
        player.getPersistentData().putBoolean(PREFIX + arcana.id(), true);
        // Creative players keep the card, but the flag is still set, so a second use is refused
        // anyway.
        if (!player.isCreative()) card.shrink(1);
        player.displayClientMessage(Component.literal("✦ Arcano aceito: ").withStyle(ChatFormatting.LIGHT_PURPLE)
                .append(Component.literal(arcana.displayName() + " — " + arcana.effect()).withStyle(ChatFormatting.GOLD)), false);
        return InteractionResultHolder.success(card);
    }

    private void grant(ServerPlayer player) {
        // SUN, MOON and JUDGEMENT fall through to default here and are handled by the checks after
        // the switch.
        switch (arcana) {
            case MAGICIAN -> add(player, RpgStatsData.Stat.MANA_MAXIMA, 4);
            case HIGH_PRIESTESS -> add(player, RpgStatsData.Stat.REGENERACAO_MANA, 3);
            case EMPRESS -> add(player, RpgStatsData.Stat.FOME, 6);
            case EMPEROR -> add(player, RpgStatsData.Stat.ARMADURA, 6);
            case HIEROPHANT -> give(player, new ItemStack(ModItems.ARCANE_PARCHMENT.get()));
            case LOVERS -> add(player, RpgStatsData.Stat.VIDA, 6);
            case CHARIOT -> add(player, RpgStatsData.Stat.VELOCIDADE, 6);
            case STRENGTH -> add(player, RpgStatsData.Stat.FORCA, 6);
            case HERMIT -> give(player, new ItemStack(ModItems.DETECTIVE_LENS.get()));
            case WHEEL_OF_FORTUNE -> add(player, RpgStatsData.Stat.SORTE, 10);
            case JUSTICE -> { RukhData.addGood(player, 50); GoetiaNetwork.syncRukh(player); }
            case HANGED_MAN -> RpgStatsData.addPoints(player, 5);
            case DEVIL -> { RukhData.addBad(player, 50); GoetiaNetwork.syncRukh(player); give(player, new ItemStack(ModItems.VOIDSTEEL_FRAGMENT.get(), 8)); }
            case STAR -> give(player, new ItemStack(ModItems.MOONLIGHT_ORB.get()));
            // Adds one point to every stat in the enum, e.g. five stats would each rise by 1.
            case WORLD -> { for (RpgStatsData.Stat stat : RpgStatsData.Stat.values()) add(player, stat, 1); }
            default -> {}
        }
        if (arcana == TarotArcana.SUN) give(player, new ItemStack(ModItems.PHOENIX_FEATHER.get()));
        if (arcana == TarotArcana.MOON) give(player, new ItemStack(ModItems.LUNAR_CALENDAR.get()));
        if (arcana == TarotArcana.JUDGEMENT) give(player, new ItemStack(ModItems.ARCANE_STAFF.get()));
    }

    /**
     * Read-modify-write with no clamping here; any bounds depend on RpgStatsData.setValue.
     */
    private static void add(ServerPlayer player, RpgStatsData.Stat stat, int amount) {
        RpgStatsData.setValue(player, stat, RpgStatsData.get(player, stat) + amount);
    }

    private static void give(ServerPlayer player, ItemStack stack) {
        // If the inventory cannot take the stack, it is dropped in the world so the reward is not
        // lost.
        if (!player.getInventory().add(stack)) player.drop(stack, false);
    }

    @Override
    public boolean isFoil(ItemStack stack) { return true; }

    @Override
    public Component getName(ItemStack stack) {
        return Component.literal("Arcano — " + arcana.displayName()).withStyle(ChatFormatting.LIGHT_PURPLE);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal(arcana.effect()).withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.literal("Poder permanente; cada jogador aceita esta carta apenas uma vez.").withStyle(ChatFormatting.DARK_PURPLE));
    }
}
