// Stand-in for Minecraft's Villager: an ageable mob holding its trade offers; right-clicked, it opens its trading menu.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AgeableMob {
    private final List<MerchantOffer> offers = new ArrayList<>();

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
        // Every villager here trades as a novice farmer: 20 wheat for an emerald.
        offers.add(new MerchantOffer(new ItemStack(Items.WHEAT, 20), new ItemStack(Items.EMERALD), 16, 2, 0.05F));
    }

    public List<MerchantOffer> getOffers() { return offers; }

    /** A villager with trades starts trading with the player: the server opens its trading menu. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (offers.isEmpty() || isBaby()) return InteractionResult.PASS;
        if (player instanceof ServerPlayer trader) trader.openMenu(new SimpleMenuProvider((id, inventory, p) -> new MerchantMenu(id, inventory, this), getDisplayName()));
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    /** The trade ends (its menu closed): the special prices given for it are dropped. */
    public void stopTrading() {
        for (MerchantOffer offer : offers) offer.resetSpecialPriceDiff();
    }
}
