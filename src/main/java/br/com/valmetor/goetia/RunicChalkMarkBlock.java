package br.com.valmetor.goetia;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A runic chalk mark drawn on the ground. It starts as the plain mark (NONE); RunicChalkRuneEvents
 * inscribes a rune on it, and node rituals read that rune.
 */
public final class RunicChalkMarkBlock extends Block {
    public static final EnumProperty<RunicChalkRune> RUNE = EnumProperty.create("rune", RunicChalkRune.class);

    public RunicChalkMarkBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(RUNE, RunicChalkRune.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(RUNE);
    }
}
