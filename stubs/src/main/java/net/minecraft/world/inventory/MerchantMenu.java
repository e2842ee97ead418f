// Stand-in for Minecraft's MerchantMenu: trading with a villager; shows its offers, and closing it ends the trade.
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantMenu extends AbstractContainerMenu {
    private final Villager trader;

    /** The client copy: it knows no trader (the offers are not sent to it here). */
    public MerchantMenu(int id, Inventory inventory) { this(id, inventory, null); }

    public MerchantMenu(int id, Inventory inventory, Villager trader) {
        super(MenuType.MERCHANT, id);
        this.trader = trader;
    }

    public List<MerchantOffer> getOffers() { return trader == null ? List.of() : trader.getOffers(); }

    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override public boolean stillValid(Player player) { return trader == null || trader.isAlive() && player.distanceToSqr(trader) <= 64.0; }

    @Override public void removed(Player player) {
        super.removed(player);
        if (trader != null) trader.stopTrading();
    }
}
