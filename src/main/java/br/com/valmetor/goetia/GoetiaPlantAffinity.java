/*
 * Finds a spirit sigil offered on a ritual pedestal near a position and turns that spirit's
 * affinity into a mutation bonus.
 */
package br.com.valmetor.goetia;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public final class GoetiaPlantAffinity {
    private GoetiaPlantAffinity() {
    }

    public static Optional<Spirits.Spirit> nearbySigil(ServerLevel level, BlockPos center) {
        // Scans a 13×5×13 box of 845 positions, and the first pedestal whose offering matches any
        // spirit's sigil wins, in scan order.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-6, -2, -6), center.offset(6, 2, 6))) {
            if (!(level.getBlockEntity(pos) instanceof RitualPedestalBlockEntity pedestal)) {
                continue;
            }
            ItemStack offering = pedestal.getOffering();
            for (Spirits.Spirit spirit : Spirits.ALL) {
                if (offering.is(ModItems.SIGILS.get(spirit.id()).get())) {
                    return Optional.of(spirit);
                }
            }
        }
        return Optional.empty();
    }

    public static int mutationBonus(Optional<Spirits.Spirit> spirit) {
        // No spirit gives 0. A FOGO spirit gives 12, CAÇA gives 8, and any unlisted affinity gives
        // 5.
        return spirit.map(value -> switch (value.affinity()) {
            case FOGO, ÁGUA, VITALIDADE, VÉU -> 12;
            case VISÃO, FORTUNA, CAÇA -> 8;
            default -> 5;
        }).orElse(0);
    }
}
