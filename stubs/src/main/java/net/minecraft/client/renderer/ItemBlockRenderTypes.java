// Stand-in for Minecraft's ItemBlockRenderTypes: remembers the render layer set for each block.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemBlockRenderTypes {
    /**
     * The map starts empty here, unlike Minecraft's table of vanilla blocks, so any unset block
     * reads as solid.
     */
    private static final Map<Block, RenderType> TYPES = new HashMap<>();

    private ItemBlockRenderTypes() {}

    public static void setRenderLayer(Block block, RenderType type) { TYPES.put(block, type); }

    public static RenderType getChunkRenderType(BlockState state) { return TYPES.getOrDefault(state.getBlock(), RenderType.solid()); }

    public static RenderType getRenderLayer(Block block) { return TYPES.getOrDefault(block, RenderType.solid()); }
}
