/*
 * Names the two ends of the door pair. opposite swaps ONE and TWO, and matches tests a block state
 * against that type's registered door block.
 */
package br.com.valmetor.goetia;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public enum AutomaticDoorType {
    ONE,
    TWO;

    public AutomaticDoorType opposite() {
        return this == ONE ? TWO : ONE;
    }

    public boolean matches(BlockState state) {
        return this == ONE
                ? state.is(ModBlocks.PORTAL_DOOR_ONE.get())
                : state.is(ModBlocks.PORTAL_DOOR_TWO.get());
    }
}
