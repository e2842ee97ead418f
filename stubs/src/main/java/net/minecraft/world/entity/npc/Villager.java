// Stand-in for Minecraft's Villager: an ageable mob holding its trade offers.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class Villager extends AgeableMob {
    private final List<MerchantOffer> offers = new ArrayList<>();

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    public List<MerchantOffer> getOffers() { return offers; }

    /** A villager with trades starts trading with the player (the trade screen is not drawn here). */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return offers.isEmpty() || isBaby() ? InteractionResult.PASS : InteractionResult.sidedSuccess(level().isClientSide);
    }
}
