package br.com.valmetor.goetia;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A chalk mark evolved into a Master Sigil. Its rituals are run by MasterSigilRitualEvents, and
 * breaking it is guarded by MagicWandEvents.
 */
public final class MasterSigilBlock extends Block {
    public MasterSigilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
