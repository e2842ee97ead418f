/*
 * Queues and builds at most one giant tree per biome in the Overworld and the Black Forest
 * dimension. The chunk-load handler samples the biome at the chunk centre, claims it in
 * GiantTreeWorldData, and rolls a chance from a seed derived from the world seed and biome id.
 * Accepted trees go into a per-level queue that the post-tick handler drains one entry per tick,
 * so that the build happens outside chunk loading. The level-unload handler drops that queue.
 * buildTree then places the trunk, root flare, branches, canopy and an arcane node.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Decides when a newly loaded forest chunk gets a giant tree. Each biome is
 * claimed once through world data, and a later server-tick stage places the
 * queued tree after a short wait.
 */
@EventBusSubscriber(modid = "goetia")
public final class GiantTreeGenerationEvents {

    /**
     * Probability in [0, 1) that a biome's single assessment yields a tree; a nextFloat roll below
     * 0.15 passes.
     */
    private static final float GIANT_TREE_CHANCE = 0.15F;
    /**
     * Keyed by level identity. Entries are added on chunk load and removed on tick or unload.
     */
    private static final Map<ServerLevel, List<PendingTree>> PENDING = new IdentityHashMap<>();

    private GiantTreeGenerationEvents() {
    }

    @SubscribeEvent
    public static void tryGenerateGiantTree(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !isNaturalForestDimension(level)) {
            return;
        }

        ChunkAccess chunk = event.getChunk();
        // Block coordinate of the chunk centre: chunk x 3 gives (3 << 4) + 8 = 56, and chunk x -1
        // gives -16 + 8 = -8.
        int x = (chunk.getPos().x << 4) + 8;
        int z = (chunk.getPos().z << 4) + 8;
        BlockPos sample = new BlockPos(x, level.getSeaLevel(), z);
        String biomeId = level.getBiome(sample).unwrapKey()
                .map(key -> key.location().toString())
                .orElse("unknown");
        // The biome is claimed before the chance roll, so a failed roll still uses up that biome
        // for good.
        if (!GiantTreeWorldData.get(level).claimBiome(biomeId)) {
            return;
        }

        // Multiplication binds tighter than XOR, so the seed is worldSeed ^ (hash * constant),
        // which gives the same roll and tree shape for a biome in a given world.
        RandomSource random = RandomSource.create(level.getSeed() ^ biomeId.hashCode() * 341873128712L);
        if (random.nextFloat() >= GIANT_TREE_CHANCE) {
            return;
        }

        PENDING.computeIfAbsent(level, ignored -> new ArrayList<>())
                .add(new PendingTree(x, z, biomeId, random.nextLong()));
    }

    @SubscribeEvent
    public static void placeQueuedGiantTree(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        List<PendingTree> pending = PENDING.get(level);
        if (pending == null || pending.isEmpty()) {
            return;
        }

        // Takes the head and re-appends it while it still waits, so with several trees queued
        // their countdowns advance in turn, one per tick.
        PendingTree tree = pending.remove(0);
        // Post-decrement: waitTicks starting at 20 is requeued on 20 visits and builds on the
        // 21st, when it reads 0.
        if (tree.waitTicks-- > 0) {
            pending.add(tree);
            return;
        }

        // An entry whose chunk is not loaded, or whose site fails the checks below, has already
        // been removed and is not requeued.
        if (!level.hasChunk(tree.x >> 4, tree.z >> 4)) {
            return;
        }

        // This heightmap gives the first free y above the top motion-blocking non-leaf block, so
        // ground is that top block and the tree base sits just above it.
        int surface = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, tree.x, tree.z);
        BlockPos ground = new BlockPos(tree.x, surface - 1, tree.z);
        if (surface <= level.getMinBuildHeight() + 2
                || !level.getFluidState(ground).isEmpty()
                || !level.getFluidState(ground.above()).isEmpty()) {
            return;
        }

        buildTree(level, ground.above(), tree.biomeId, RandomSource.create(tree.randomSeed));
    }

    @SubscribeEvent
    public static void clearQueuedGiantTrees(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            // Without this the identity map would keep the unloaded level and its queue reachable.
            PENDING.remove(level);
        }
    }

    private static boolean isNaturalForestDimension(ServerLevel level) {
        return level.dimension().equals(Level.OVERWORLD)
                || level.dimension().equals(NemetonBlock.BLACK_FOREST);
    }

    /**
     * The random passed in comes from the queued seed, so the height, branch lengths and canopy
     * come out the same for a given entry.
     */
    private static void buildTree(ServerLevel level, BlockPos base, String biomeId, RandomSource random) {
        TreeMaterial material = TreeMaterial.forBiome(biomeId);
        // Height is 48 to 64 inclusive. With height 48, canopyStart is 32, branches sit at y 32,
        // 37 and 42, and the canopy centre is y 46.
        int height = 48 + random.nextInt(17);
        int canopyStart = height - 16;

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 0; dy < height; dy++) {
                    putLog(level, base.offset(dx, dy, dz), material.log());
                }
            }
        }
        // Root flare at ground level: a diamond with Manhattan radius 4, clipped to 7x7, so (3,1)
        // is included and the corner (3,3) is not.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                if (Math.abs(dx) + Math.abs(dz) <= 4) {
                    putLog(level, base.offset(dx, 0, dz), material.log());
                }
            }
        }

        for (int branchY = canopyStart; branchY < height - 4; branchY += 5) {
            int length = 4 + random.nextInt(3);
            // Each tier sends +x and +z branches at branchY and -x and -z at branchY+1, each 4 to
            // 6 blocks long, starting from the trunk centre.
            branch(level, base.offset(0, branchY, 0), length, 1, 0, 0, material.log());
            branch(level, base.offset(0, branchY + 1, 0), length, -1, 0, 0, material.log());
            branch(level, base.offset(0, branchY, 0), length, 0, 0, 1, material.log());
            branch(level, base.offset(0, branchY + 1, 0), length, 0, 0, -1, material.log());
        }

        for (int dy = -9; dy <= 9; dy++) {
            // Canopy layers relative to height-2: radius 4 for dy -9..-6 and 7..9, 6 for dy -5..-2
            // and 4..6, and 7 for dy -1..3.
            int radius = dy < -5 || dy > 6 ? 4 : dy < -1 || dy > 3 ? 6 : 7;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // The +3 slack widens the disc slightly, so radius 7 also admits (7,1) and
                    // (6,4).
                    if (dx * dx + dz * dz <= radius * radius + 3
                            && (Math.abs(dx) != radius || Math.abs(dz) != radius || !random.nextBoolean())) {
                        putLeaves(level, base.offset(dx, height - 2 + dy, dz), material.leaves());
                    }
                }
            }
        }

        // The node replaces a trunk log eight blocks up and is also recorded in
        // ArcaneNodeWorldData.
        BlockPos nodePos = base.offset(0, 8, 0);
        NodeAspect aspect = NodeAspect.fromBiome(level, base);
        // Flag 3 combines the block-update and client-sync flags.
        level.setBlock(nodePos, ModBlocks.ARCANE_NODE.get().defaultBlockState()
                .setValue(ArcaneNodeBlock.ASPECT, aspect), 3);
        ArcaneNodeWorldData.get(level).add(nodePos, aspect);
    }

    /**
     * Places length logs stepping from start; index 1 begins one step out, which for these calls
     * is still inside the trunk.
     */
    private static void branch(ServerLevel level, BlockPos start, int length, int xStep, int yStep, int zStep,
                               BlockState log) {
        for (int index = 1; index <= length; index++) {
            putLog(level, start.offset(index * xStep, index * yStep, index * zStep), log);
        }
    }

    /**
     * Logs overwrite whatever occupies the position, but only inside the level's build limits.
     */
    private static void putLog(ServerLevel level, BlockPos pos, BlockState log) {
        if (level.isInWorldBounds(pos)) {
            level.setBlock(pos, log, 3);
        }
    }

    /**
     * Leaves go only into replaceable blocks, so they never overwrite trunk or branch logs.
     */
    private static void putLeaves(ServerLevel level, BlockPos pos, BlockState leaves) {
        if (level.isInWorldBounds(pos) && level.getBlockState(pos).canBeReplaced()) {
            level.setBlock(pos, leaves, 3);
        }
    }

    private static final class PendingTree {
        private final int x;
        private final int z;
        private final String biomeId;
        private final long randomSeed;
        /**
         * Number of requeues before the build is attempted.
         */
        private int waitTicks = 20;

        private PendingTree(int x, int z, String biomeId, long randomSeed) {
            this.x = x;
            this.z = z;
            this.biomeId = biomeId;
            this.randomSeed = randomSeed;
        }
    }

    private record TreeMaterial(BlockState log, BlockState leaves) {

        /**
         * Substring checks run in order and the first match wins: "minecraft:snowy_taiga" gives
         * spruce, "minecraft:dark_forest" gives dark oak, and "unknown" or any unmatched id gives
         * oak.
         */
        private static TreeMaterial forBiome(String biomeId) {
            String biome = biomeId.toLowerCase(Locale.ROOT);
            if (biome.contains("birch")) {
                return material(Blocks.BIRCH_LOG, Blocks.BIRCH_LEAVES);
            }
            if (biome.contains("spruce") || biome.contains("taiga") || biome.contains("grove")) {
                return material(Blocks.SPRUCE_LOG, Blocks.SPRUCE_LEAVES);
            }
            if (biome.contains("jungle") || biome.contains("bamboo")) {
                return material(Blocks.JUNGLE_LOG, Blocks.JUNGLE_LEAVES);
            }
            if (biome.contains("savanna") || biome.contains("badlands")) {
                return material(Blocks.ACACIA_LOG, Blocks.ACACIA_LEAVES);
            }
            if (biome.contains("dark_forest")) {
                return material(Blocks.DARK_OAK_LOG, Blocks.DARK_OAK_LEAVES);
            }
            if (biome.contains("swamp")) {
                return material(Blocks.MANGROVE_LOG, Blocks.MANGROVE_LEAVES);
            }
            if (biome.contains("cherry")) {
                return material(Blocks.CHERRY_LOG, Blocks.CHERRY_LEAVES);
            }
            return material(Blocks.OAK_LOG, Blocks.OAK_LEAVES);
        }

        /**
         * Leaves are marked persistent so the distance-based decay does not remove canopy far from
         * the logs.
         */
        private static TreeMaterial material(Block log, Block leaves) {
            return new TreeMaterial(log.defaultBlockState(),
                    leaves.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true));
        }
    }
}
