/*
 * A bow that fires at once on use, without drawing: up to five arrows in a fan, each costing one
 * mana, free in creative. The client only reports success; the server counts the shots, spawns the
 * arrows, takes the mana, plays the sound and sets an 8-tick cooldown.
 */
package br.com.valmetor.goetia;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public final class ManaBowItem extends BowItem implements ManaBoundEquipment {
    public ManaBowItem() {
        super(new Item.Properties().stacksTo(1).durability(20310).fireResistant().rarity(Rarity.EPIC));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.getItemInHand(hand);
        if (level.isClientSide) return InteractionResultHolder.sidedSuccess(bow, true);
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResultHolder.pass(bow);

        // Shots are capped by the mana on hand: a player with 3 mana fires 3 arrows, and one with
        // none is refused.
        int shots = player.isCreative() ? 5 : Math.min(5, ManaData.get(player));
        if (shots <= 0) {
            player.displayClientMessage(Component.literal(
                "O Arco do Tolo precisa de 1 de mana por flecha.").withStyle(ChatFormatting.RED), true);
            return InteractionResultHolder.fail(bow);
        }

        for (int index = 0; index < shots; index++) {
            Arrow arrow = new Arrow(serverLevel, player, new ItemStack(Items.ARROW), bow);
            // Spreads the arrows evenly around the aim, 4 degrees apart: five shots get offsets of
            // -8, -4, 0, 4 and 8 degrees, two shots get -2 and 2.
            float spread = (index - (shots - 1) / 2.0F) * 4.0F;
            arrow.shootFromRotation(player, player.getXRot(), player.getYRot() + spread, 0.0F, 3.4F, 0.35F);
            // The arrows come from no inventory, so only creative players can pick them up.
            arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
            arrow.setBaseDamage(4.0D);
            serverLevel.addFreshEntity(arrow);
        }
        // Mana is taken after spawning, one per arrow actually fired.
        if (!player.isCreative()) ManaData.spend(player, shots);
        player.playSound(SoundEvents.ARROW_SHOOT, 1.0F, 0.9F + player.getRandom().nextFloat() * 0.15F);
        player.getCooldowns().addCooldown(this, 8);
        return InteractionResultHolder.success(bow);
    }
}
