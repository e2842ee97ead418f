/*
 * Acts as a compass that needs no lodestone. On the server, every 10 ticks while the item sits in
 * a player's inventory, it rewrites its lodestone tracker to point at the node whose aura contains
 * the player. Outside any aura, it points at a spot 4096 blocks toward positive Z, which is south.
 */
package br.com.valmetor.goetia;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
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

public final class NodeLocatorItem extends CompassItem {
    public NodeLocatorItem() {
        super(new Item.Properties()
                .stacksTo(1)
                .rarity(Rarity.UNCOMMON));
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity,
                              int slot, boolean selected) {
        if (!(level instanceof ServerLevel server)) return;
        if (!(entity instanceof ServerPlayer player)) return;
        // Refreshes on ticks divisible by 10, twice a second at the normal 20 ticks per second,
        // instead of every tick.
        if (player.tickCount % 10 != 0) return;

        Optional<ArcaneNodeWorldData.Aura> aura =
                ArcaneNodeWorldData.auraAt(server, player.blockPosition());
        BlockPos target = aura
                .map(ArcaneNodeWorldData.Aura::node)
                .orElseGet(() -> player.blockPosition().offset(0, 0, 4096));

        // The tracked flag is false, so the target is kept even though no lodestone block stands
        // there.
        stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(
                Optional.of(GlobalPos.of(server.dimension(), target)),
                false));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.literal("Dentro da aura de um Nodo: aponta para ele.")
                .withStyle(ChatFormatting.AQUA));
        tooltip.add(Component.literal("Fora de qualquer aura: aponta para o Sul.")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("A aura de um Nodo alcança 8 chunks para cada lado.")
                .withStyle(ChatFormatting.DARK_PURPLE));
    }
}
