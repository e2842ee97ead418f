/*
 * A compass whose needle follows the nearest registered church rather than a lodestone. Once a
 * second on the server, it looks up the nearest stored church position and writes it into the
 * stack's lodestone tracker. When no church is stored, it clears the target.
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
import net.minecraft.world.item.CompassItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.item.context.UseOnContext;

public final class ChurchLocatorItem extends CompassItem {
    public ChurchLocatorItem() {
        super(new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));
    }

    @Override
    public void inventoryTick(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slotId, boolean selected) {
        // It runs only on the server for a player holder, and only when the player's tickCount is
        // a multiple of 20, which is about once a second.
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof ServerPlayer player) || player.tickCount % 20 != 0) {
            return;
        }

        // Church positions are always read from overworld storage, whatever dimension the player
        // is in.
        Optional<BlockPos> churchPos = ChurchWorldData.get(serverLevel.getServer().overworld()).nearest(player.blockPosition());
        if (churchPos.isPresent()) {
            // The target is tied to the overworld, and tracked=false means vanilla does not check
            // that a lodestone block exists there.
            stack.set(DataComponents.LODESTONE_TRACKER,
                    new LodestoneTracker(Optional.of(GlobalPos.of(net.minecraft.world.level.Level.OVERWORLD, churchPos.get())), false));
        } else {
            // An empty target makes the vanilla compass needle spin, as the tooltip describes.
            stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.empty(), false));
        }
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Não se vincula a magnetitas; a agulha só segue as igrejas registradas.
        return InteractionResult.PASS;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        tooltipComponents.add(Component.literal("Aponta para a Igreja Goetia mais próxima já descoberta.").withStyle(ChatFormatting.GOLD));
        tooltipComponents.add(Component.literal("Se ainda não houver igreja gerada/carregada, a agulha gira.").withStyle(ChatFormatting.GRAY));
    }
}
