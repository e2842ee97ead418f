package br.com.valmetor.goetia;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Unbreakable root placed around the Nemeton heart when its structure is built.
 */
public final class NemetonRootBlock extends Block {
    public NemetonRootBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
