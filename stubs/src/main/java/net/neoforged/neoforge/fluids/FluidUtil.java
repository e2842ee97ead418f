// Stand-in for NeoForge's FluidUtil: moves a bucket's fluid into or out of a fluid handler.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class FluidUtil {
    private FluidUtil() {}
    public static final int BUCKET_VOLUME = 1000;

    /** A filled bucket empties into the handler, an empty bucket fills from it; true when fluid moved. */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, IFluidHandler handler) {
        ItemStack held = player.getItemInHand(hand);
        if (held.isEmpty() || handler == null) return false;
        // Only water, lava and empty buckets are recognised, and no sound is played; NeoForge's
        // FluidUtil goes through the held item's fluid handler, so any fluid container works
        // there.
        Fluid contained = held.is(Items.WATER_BUCKET) ? Fluids.WATER : held.is(Items.LAVA_BUCKET) ? Fluids.LAVA : null;
        if (contained != null) {
            FluidStack stack = new FluidStack(contained, BUCKET_VOLUME);
            if (handler.fill(stack, IFluidHandler.FluidAction.SIMULATE) != BUCKET_VOLUME) return false;
            handler.fill(stack, IFluidHandler.FluidAction.EXECUTE);
            if (!player.getAbilities().instabuild) player.setItemInHand(hand, new ItemStack(Items.BUCKET));
            return true;
        }
        if (held.is(Items.BUCKET)) {
            FluidStack drained = handler.drain(BUCKET_VOLUME, IFluidHandler.FluidAction.SIMULATE);
            if (drained.getAmount() != BUCKET_VOLUME) return false;
            ItemStack filled = drained.is(Fluids.WATER) ? new ItemStack(Items.WATER_BUCKET) : drained.is(Fluids.LAVA) ? new ItemStack(Items.LAVA_BUCKET) : ItemStack.EMPTY;
            if (filled.isEmpty()) return false;
            handler.drain(BUCKET_VOLUME, IFluidHandler.FluidAction.EXECUTE);
            if (!player.getAbilities().instabuild) {
                held.shrink(1);
                if (held.isEmpty()) player.setItemInHand(hand, filled);
                else if (!player.getInventory().add(filled)) player.drop(filled, false);
            }
            return true;
        }
        return false;
    }
}
