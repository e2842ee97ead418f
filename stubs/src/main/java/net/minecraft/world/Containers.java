// Stand-in for Minecraft's Containers: drops a container's stacks as item entities.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class Containers {
    private Containers() {}

    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack stack = container.removeItemNoUpdate(i);
            dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
        }
    }
    public static void dropContentsOnDestroy(BlockState state, BlockState newState, Level level, BlockPos pos) {
        if (state.is(newState.getBlock())) return;
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof Container container) {
            dropContents(level, pos, container);
            level.updateNeighbourForOutputSignal(pos, state.getBlock());
        }
    }
    /**
     * Spawns the whole stack as one item entity with no motion; Minecraft splits it into entities
     * of 10 to 30 items, each given a small random push.
     */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        double ox = 0.25 + level.random.nextDouble() * 0.5, oy = 0.25 + level.random.nextDouble() * 0.5, oz = 0.25 + level.random.nextDouble() * 0.5;
        ItemEntity entity = new ItemEntity(level, Math.floor(x) + ox, Math.floor(y) + oy, Math.floor(z) + oz, stack.copy());
        stack.setCount(0);
        entity.setDefaultPickUpDelay();
        level.addFreshEntity(entity);
    }
}
