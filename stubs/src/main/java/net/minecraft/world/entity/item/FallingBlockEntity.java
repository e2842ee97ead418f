// Stand-in for Minecraft's FallingBlockEntity: a block state that falls and is placed where it lands (or dropped as an item).
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState blockState = Blocks.SAND.defaultBlockState();
    public int time;
    public boolean dropItem = true;
    private boolean cancelDrop;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) { super(type, level); }

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) {
        this(EntityType.FALLING_BLOCK, level);
        this.blockState = state;
        setPos(x, y, z);
    }

    /** Takes the block out of the level at pos and adds it as a falling entity. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state);
        // Always leaves air; Minecraft leaves the block's fluid and clears waterlogging.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(entity);
        return entity;
    }

    public BlockState getBlockState() { return blockState; }
    public void cancelDrop() { cancelDrop = true; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected double getDefaultGravity() { return 0.04; }

    @Override
    public void tick() {
        if (blockState.isAir()) { discard(); return; }
        time++;
        super.tick();
        if (level().isClientSide) return;
        if (onGround()) {
            BlockPos pos = blockPosition();
            discard();
            if (cancelDrop) return;
            // Places only into air; Minecraft places into any replaceable spot and calls the
            // block's landing hook.
            if (level().getBlockState(pos).isAir()) level().setBlock(pos, blockState, 3);
            else if (dropItem) spawnAtLocation(blockState.getBlock());
        } else if (time > 600 || getY() < level().getMinBuildHeight()) {
            if (dropItem) spawnAtLocation(blockState.getBlock());
            discard();
        }
    }

    /**
     * The block state is not saved, so a reload falls as sand, unlike Minecraft.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putInt("Time", time); tag.putBoolean("DropItem", dropItem); }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { time = tag.getInt("Time"); dropItem = tag.getBoolean("DropItem"); }
}
