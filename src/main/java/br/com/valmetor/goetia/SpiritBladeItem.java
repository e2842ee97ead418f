/*
 * Weapon item tied to one spirit: its main-hand attack damage is set at construction, and using it
 * spends mana for a short spirit-specific effect. use runs its checks on the server only, in a
 * fixed order. The pact flag in persistent data comes first, then the mana charge. Only after both
 * pass come the effect, one point of durability, the cooldown and a sound.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;

public final class SpiritBladeItem extends Item {
    private final String spirit;
    private final int manaCost;

    public SpiritBladeItem(String spirit, int attack, int manaCost) {
        // The modifier id includes the spirit, e.g. goetia:bael_blade_damage, so each spirit's
        // blade gets its own id; attack is added flat to attack damage.
        super(new Item.Properties().stacksTo(1).durability(850)
                .attributes(ItemAttributeModifiers.builder().add(Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(ResourceLocation.fromNamespaceAndPath("goetia", spirit + "_blade_damage"),
                                attack, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND).build()));
        this.spirit = spirit; this.manaCost = manaCost;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide) {
            // A missing key reads as false, so a player who never made the pact is refused. This
            // check runs before the mana spend, so a refusal costs no mana.
            if (!player.getPersistentData().getBoolean("goetia_pact_" + spirit)) {
                player.displayClientMessage(Component.literal("Faça o pacto com este espírito usando seu sigilo primeiro.")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResultHolder.fail(stack);
            }
            if (!ManaData.spend(player, manaCost)) {
                player.displayClientMessage(Component.literal("A lâmina precisa de " + manaCost + " de mana.")
                        .withStyle(ChatFormatting.RED), true);
                return InteractionResultHolder.fail(stack);
            }
            // Only bael, agares and vassago get an effect; any other spirit still pays mana,
            // durability and cooldown. Amplifier 3 on Speed is Speed IV.
            switch (spirit) {
                case "bael" -> player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 200, 0, false, true));
                case "agares" -> player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 280, 3, false, true));
                case "vassago" -> player.addEffect(new MobEffectInstance(MobEffects.GLOWING, 320, 0, false, true));
            }
            stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            // Cooldowns are keyed by this Item instance, so every stack of the same blade waits
            // 300 ticks, 15 seconds.
            player.getCooldowns().addCooldown(this, 300);
            player.playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.0F, 0.65F);
        }
        // On the client this reports success without any checks, which swings the arm; on the
        // server it returns a consume result.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
