package br.com.valmetor.goetia;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The vampire coffin. No code gives it any behaviour beyond a placed block.
 */
public final class CoffinBedBlock extends Block {
    public CoffinBedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
