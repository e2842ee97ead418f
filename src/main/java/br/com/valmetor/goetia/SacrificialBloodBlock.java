package br.com.valmetor.goetia;

import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Trilha de sangue baseada no fio de redstone.
 */
public final class SacrificialBloodBlock extends RedStoneWireBlock {
    /**
     * It inherits all redstone wire behaviour. Nothing is overridden.
     */
    public SacrificialBloodBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
