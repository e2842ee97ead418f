/*
 * On every server tick, records the anchor's position in the church registry held in overworld
 * storage. add ignores positions that are already stored, so repeated ticks do not mark the data
 * dirty again.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class ChurchAnchorBlockEntity extends BlockEntity {
    public ChurchAnchorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHURCH_ANCHOR.get(), pos, state);
    }

    public static void tick(net.minecraft.world.level.Level level, BlockPos pos, BlockState state, ChurchAnchorBlockEntity anchor) {
        if (level instanceof ServerLevel serverLevel) {
            ChurchWorldData.get(serverLevel.getServer().overworld()).add(pos);
        }
    }
}
