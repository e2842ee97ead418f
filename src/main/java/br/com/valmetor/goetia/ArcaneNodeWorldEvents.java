/*
 * Places arcane node blocks in the level and records each one in ArcaneNodeWorldData. ensureNodes
 * puts a MANA node four blocks above the Nemeton when a Nemeton position is known, then sets the
 * generated flag. placeNaturalNode searches for a surface spot in one column before placing and
 * recording a node there. ensureDarknessNode checks the recorded aspects first, so it places a
 * darkness node only while none exists.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class ArcaneNodeWorldEvents {
    private ArcaneNodeWorldEvents() {
    }

    /** Coloca o node de mana acima do Nemeton e marca a geração como concluída. */
    public static void ensureNodes(ServerLevel level) {
        ArcaneNodeWorldData data = ArcaneNodeWorldData.get(level);
        NemetonWorldData.get(level).position().ifPresent(nemeton -> {
            BlockPos special = nemeton.above(4);
            // The node is recorded below even when an existing block prevents it from being placed
            // here.
            if (level.getBlockState(special).canBeReplaced())
                level.setBlock(special, ModBlocks.NEMETON_NODE.get().defaultBlockState().setValue(ArcaneNodeBlock.ASPECT, NodeAspect.MANA), 3);
            data.add(special, NodeAspect.MANA);
        });
        // The flag is set whether or not a Nemeton position exists.
        data.generated(true);
    }

    public static boolean placeNaturalNode(ServerLevel level, int x, int z, NodeAspect aspect) {
        BlockPos node = findSurface(level, x, z);
        if (node == null) return false;
        // Flag 3 both notifies neighbours and sends the change to clients.
        level.setBlock(node, ModBlocks.ARCANE_NODE.get().defaultBlockState().setValue(ArcaneNodeBlock.ASPECT, aspect), 3);
        ArcaneNodeWorldData.get(level).add(node, aspect);
        return true;
    }

    /** Só coloca um node de Escuridão se ainda não existir nenhum. */
    public static boolean ensureDarknessNode(ServerLevel level, int x, int z) {
        ArcaneNodeWorldData data = ArcaneNodeWorldData.get(level);
        if (data.hasNodeWithAspect(NodeAspect.DARKNESS)) return false;
        return placeNaturalNode(level, x, z, NodeAspect.DARKNESS);
    }

    private static BlockPos findSurface(ServerLevel level, int x, int z) {
        BlockPos column = new BlockPos(x, level.getSeaLevel(), z);
        // Loads the chunk so the heightmap read below reflects real terrain.
        level.getChunkAt(column);
        // The heightmap gives the first Y above the top motion-blocking, non-leaf block, so height
        // - 1 is that top block.
        int height = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos floor = new BlockPos(x, height - 1, z);
        // Rejects columns whose top block is bedrock or holds a fluid, such as a water surface.
        if (level.getBlockState(floor).is(Blocks.BEDROCK) || !level.getFluidState(floor).isEmpty()) return null;
        BlockPos node = floor.above();
        return level.getBlockState(node).canBeReplaced() ? node : null;
    }
}
