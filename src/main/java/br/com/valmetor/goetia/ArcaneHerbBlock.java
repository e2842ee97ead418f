package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * A planted arcane herb. It grows one AGE stage per random tick up to 3, which counts as mature;
 * a mature herb tries natural pollination with its neighbours. ArcaneHerbRenderer draws it, and
 * HerbologyWorldEvents handles breaking and the drops.
 */
public final class ArcaneHerbBlock extends BaseEntityBlock {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);
    private static final MapCodec<ArcaneHerbBlock> CODEC = simpleCodec(ArcaneHerbBlock::new);

    public ArcaneHerbBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ArcaneHerbBlockEntity(pos, state);
    }

    /**
     * The block has no model of its own; the renderer draws the species' texture.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        if (age < 3) {
            level.setBlock(pos, state.setValue(AGE, age + 1), Block.UPDATE_ALL);
            return;
        }
        if (level.getBlockEntity(pos) instanceof ArcaneHerbBlockEntity herb) {
            HerbologyEngine.tryNaturalPollination(level, pos, herb, random);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }
}
