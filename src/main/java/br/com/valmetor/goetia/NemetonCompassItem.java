/*
 * Implements a compass that points at the primordial overworld Nemeton by rewriting its lodestone
 * tracker component once per second while a server player carries it. Non-creative players pay 5
 * mana per update. If paying fails, or no Nemeton is recorded, the tracker is cleared and the
 * needle spins. Using the compass on a block does nothing.
 */
package br.com.valmetor.goetia;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CompassItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public final class NemetonCompassItem extends CompassItem {
    private static final int MANA_PER_SECOND = 5;

    public NemetonCompassItem() {
        super(new Item.Properties().stacksTo(1).rarity(Rarity.RARE));
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // tickCount % 20 limits the work to one update every 20 ticks, which is once per second at
        // the normal tick rate. The check only runs for server-side players.
        if (!(level instanceof ServerLevel) || !(entity instanceof ServerPlayer player) || player.tickCount % 20 != 0) {
            return;
        }

        // Creative players skip payment. When spend returns false, the target is cleared and
        // nothing more is charged this second.
        if (!player.isCreative() && !ManaData.spend(player, MANA_PER_SECOND)) {
            setSpinning(stack);
            return;
        }

        var target = NemetonWorldData.get(player.server.overworld()).position();
        if (target.isEmpty()) {
            setSpinning(stack);
            return;
        }

        // The target is fixed to the overworld, using the position from the shared record. Passing
        // false for tracked means the game does not check for a lodestone block at that spot, so
        // the target isn't dropped.
        stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(GlobalPos.of(Level.OVERWORLD, target.get())), false));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Returning PASS skips CompassItem's lodestone binding, so right-clicking a lodestone
        // cannot retarget this compass.
        return InteractionResult.PASS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Aponta para o Nemeton primordial.").withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Consome 5 de mana por segundo no inventário.").withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.literal("Sem mana, a agulha gira sem destino.").withStyle(ChatFormatting.GRAY));
    }

    /**
     * An empty target makes the needle spin instead of pointing.
     */
    private static void setSpinning(ItemStack stack) {
        stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.empty(), false));
    }
}
