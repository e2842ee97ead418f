/*
 * A gravity-affected block built from block properties alone. CODEC rebuilds it from serialized
 * properties, and codec() returns it, as FallingBlock subclasses require.
 */
package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class AbyssFallingBlock extends FallingBlock {
    public static final MapCodec<AbyssFallingBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(propertiesCodec())
            .apply(instance, AbyssFallingBlock::new));

    public AbyssFallingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends FallingBlock> codec() {
        return CODEC;
    }
}
