// Stand-in for Minecraft's BlockPlaceContext: a use-on context seen as placing a block (at the clicked block if replaceable, else next to it).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        // Minecraft passes this context to canBeReplaced; here replaceability ignores the held
        // item.
        this.replaceClicked = context.getLevel().getBlockState(context.getHitResult().getBlockPos()).canBeReplaced();
        this.relativePos = context.getHitResult().getBlockPos().relative(context.getHitResult().getDirection());
    }

    @Override public BlockPos getClickedPos() { return replaceClicked ? super.getClickedPos() : relativePos; }
    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(); }
    public boolean replacingClickedOnBlock() { return replaceClicked; }
    /**
     * Horizontal only; Minecraft's may be UP or DOWN, depending on the player's pitch.
     */
    public Direction getNearestLookingDirection() { return getHorizontalDirection(); }
    public Direction[] getNearestLookingDirections() {
        Direction d = getHorizontalDirection();
        return new Direction[] {d, Direction.UP, d.getClockWise(), d.getCounterClockWise(), Direction.DOWN, d.getOpposite()};
    }
}
