/*
 * Defines a drinkable potion item whose effect depends on the Kind fixed at construction. use
 * applies the effect only on the server and plays a drink sound. Outside creative mode it also
 * consumes the potion and hands back a glass bottle, dropping the bottle if the inventory is full.
 * apply sends each kind to another system: a plant-derived mob effect, the mana regeneration
 * timer, curse clearing with removal of five harmful effects, or a bloodline change. The display
 * name and tooltip also vary by kind.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class ArcanePotionItem extends Item {
    public enum Kind { BOTANICAL, MANA_REGENERATION, PURIFICATION, VAMPIRE, WEREWOLF }
    /**
     * Fixed for the item's lifetime, so each kind needs its own registered item instance.
     */
    private final Kind kind;

    public ArcanePotionItem(Kind kind) {
        super(new Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
        this.kind = kind;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack potion = player.getItemInHand(hand);
        if (!level.isClientSide) {
            // The cast holds because players on the logical server are ServerPlayer instances.
            apply((ServerPlayer) player, potion);
            level.playSound(null, player.blockPosition(), SoundEvents.GENERIC_DRINK, SoundSource.PLAYERS, 0.8f, 1.0f);
            if (!player.isCreative()) {
                // Stacks hold one potion, so this empties the hand slot.
                potion.shrink(1);
                ItemStack bottle = new ItemStack(Items.GLASS_BOTTLE);
                if (!player.getInventory().add(bottle)) player.drop(bottle, false);
            }
        }
        // sidedSuccess reports success on both sides, so the client also plays the use animation.
        return InteractionResultHolder.sidedSuccess(potion, level.isClientSide);
    }

    private void apply(ServerPlayer player, ItemStack stack) {
        switch (kind) {
            case BOTANICAL -> {
                // 3600 ticks is three minutes at 20 ticks per second; amplifier 1 is level II, and
                // the flags make the effect non-ambient with visible particles and an icon.
                player.addEffect(new MobEffectInstance(PlantExtractVialItem.effectFor(stack), 3600, 1, false, true, true));
                player.displayClientMessage(Component.literal("A infusão botânica amplifica " + HerbologySeedData.displayName(stack) + " por 3 minutos.").withStyle(ChatFormatting.LIGHT_PURPLE), true);
            }
            case MANA_REGENERATION -> {
                // The regeneration timer lasts 3600 ticks, matching the three minutes in the
                // message.
                ArcanePotionEffects.startManaRegeneration(player);
                player.displayClientMessage(Component.literal("A mana se regenerará por 3 minutos.").withStyle(ChatFormatting.AQUA), true);
            }
            case PURIFICATION -> {
                CurseData.clear(player);
                player.removeEffect(MobEffects.HUNGER);
                player.removeEffect(MobEffects.WEAKNESS);
                player.removeEffect(MobEffects.CONFUSION);
                player.removeEffect(MobEffects.POISON);
                player.removeEffect(MobEffects.WITHER);
                player.displayClientMessage(Component.literal("As maldições e impurezas arcanas foram purificadas.").withStyle(ChatFormatting.GREEN), true);
            }
            case VAMPIRE -> {
                // Replaces any previous lineage and sets its level to 1.
                BloodlineData.set(player, BloodlineData.Lineage.VAMPIRE, 1);
                player.displayClientMessage(Component.literal("O sangue desperta: sua linhagem agora é Vampiro.").withStyle(ChatFormatting.DARK_RED), true);
            }
            case WEREWOLF -> {
                BloodlineData.set(player, BloodlineData.Lineage.WEREWOLF, 1);
                // A new werewolf always starts in HOMINID form.
                BloodlineData.setForm(player, BloodlineData.WerewolfForm.HOMINID);
                player.displayClientMessage(Component.literal("A lua responde: sua linhagem agora é Lobisomem.").withStyle(ChatFormatting.GRAY), true);
            }
        }
    }

    @Override
    public Component getName(ItemStack stack) {
        // The custom name is used only when the stack carries plant extract data; otherwise the
        // registered name is shown.
        if (kind == Kind.BOTANICAL && PlantExtractData.isExtract(stack)) {
            return Component.literal("Poção Botânica Amplificada — " + HerbologySeedData.displayName(stack)).withStyle(ChatFormatting.LIGHT_PURPLE);
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The switch expression covers every Kind, so adding a kind without a description fails to
        // compile.
        String description = switch (kind) {
            case BOTANICAL -> "Efeito vegetal amplificado por 3 minutos.";
            case MANA_REGENERATION -> "Regenera 2 de mana por segundo durante 3 minutos.";
            case PURIFICATION -> "Remove maldições persistentes e efeitos nocivos.";
            case VAMPIRE -> "Transforma permanentemente em Vampiro nível 1.";
            case WEREWOLF -> "Transforma permanentemente em Lobisomem nível 1.";
        };
        tooltip.add(Component.literal(description).withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Criada no Caldeirão Arcano com extrato de plantas.").withStyle(ChatFormatting.GRAY));
    }
}
