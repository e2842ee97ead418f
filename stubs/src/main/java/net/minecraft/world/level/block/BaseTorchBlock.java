// Stand-in for Minecraft's BaseTorchBlock: a torch: no collision, breaks without support.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class BaseTorchBlock extends Block {
    protected BaseTorchBlock(BlockBehaviour.Properties properties) { super(properties); }
    @Override protected abstract MapCodec<? extends BaseTorchBlock> codec();
}
