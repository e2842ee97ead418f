/*
 * Picks, builds and records the Nemeton heart sites when the server starts, then plants a one-time
 * dark oak grove around the overworld site. The overworld site comes from a seeded random search
 * for dark forest biome columns between 1128 and 32999 blocks from world spawn, checked for clear
 * ground. The Black Forest site sits at the dimension's origin. NemetonWorldData holds the chosen
 * positions and a spread flag across restarts, so later starts rebuild a site only when its record
 * is missing or fails the checks below. The grove and the arcane nodes are handled only after a
 * valid overworld site exists.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

@EventBusSubscriber(modid = "goetia")
public final class NemetonWorldEvents {
    /**
     * Only a floor: the search adds 128 to it, so no probe lands closer than 1128 blocks to spawn.
     */
    private static final int MINIMUM_SPAWN_DISTANCE = 1000;
    private static final int SEARCH_ATTEMPTS = 4096;
    /**
     * A radius of 5 covers an 11 by 11 square of 121 chunks centred on the heart's chunk.
     */
    private static final int FOREST_SPREAD_RADIUS_CHUNKS = 5;
    /**
     * Tree attempts per chunk; each may be skipped, so a chunk can end up with fewer trees.
     */
    private static final int TREES_PER_CHUNK = 2;

    private NemetonWorldEvents() {
    }

    @SubscribeEvent
    public static void createPrimordialNemeton(ServerStartedEvent event) {
        ServerLevel overworld = event.getServer().overworld();
        NemetonWorldData data = NemetonWorldData.get(overworld);

        if (!data.hasNemeton()) {
            BlockPos position = findDarkForestSurface(overworld);
            // With no dark forest found, the method stops here, so the spread, the Black Forest
            // heart and the node setup all wait for a later start.
            if (position == null) return;

            placeNemeton(overworld, position);
            data.setNemeton(position);
        } else {
            BlockPos current = data.position().orElseThrow();
            // A stored heart within 8 blocks of the bottom of the world is treated as badly placed
            // and searched for again; if that search fails, the old record stays.
            if (current.getY() <= overworld.getMinBuildHeight() + 8) {
                BlockPos corrected = findDarkForestSurface(overworld);
                if (corrected != null) {
                    placeNemeton(overworld, corrected);
                    data.setNemeton(corrected);
                }
            }
        }

        // Safe to unwrap: both branches above either leave a stored position or have already
        // returned.
        BlockPos position = data.position().orElseThrow();
        // The flag makes the grove a one-time change, so restarts do not plant trees again over
        // the same chunks.
        if (!data.hasOverworldForestSpread()) {
            spreadDarkForest(overworld, position);
            data.markOverworldForestSpread();
        }

        createBlackForestNemeton(event, data);
        ArcaneNodeWorldEvents.ensureNodes(overworld);
    }

    /**
     * Skips all work when the Black Forest dimension is not loaded. Otherwise a heart is rebuilt
     * unless one is recorded, sits at Y 64 or higher, and the block at that spot is still a heart.
     */
    private static void createBlackForestNemeton(ServerStartedEvent event, NemetonWorldData data) {
        ServerLevel blackForest = event.getServer().getLevel(NemetonBlock.BLACK_FOREST);
        if (blackForest == null) return;
        if (data.blackForestNemetonPosition().isPresent()
                && data.blackForestNemetonPosition().orElseThrow().getY() >= 64
                && blackForest.getBlockState(data.blackForestNemetonPosition().orElseThrow())
                .is(ModBlocks.NEMETON_HEART.get())) return;

        BlockPos position = blackForestSurface(blackForest);
        placeNemeton(blackForest, position);
        data.setBlackForestNemeton(position);
    }

    public static BlockPos blackForestSurface(ServerLevel level) {
        BlockPos origin = BlockPos.ZERO;
        // Loads the origin chunk so the heightmap read below reflects generated terrain.
        level.getChunkAt(origin);
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                origin.getX(), origin.getZ());
        // The heart goes one block above the top solid non-leaf block but never below Y 64; for
        // example, a height of 40 gives 64 and a height of 70 gives 71.
        return new BlockPos(origin.getX(), Math.max(64, y + 1), origin.getZ());
    }

    private static void placeNemeton(ServerLevel level, BlockPos position) {
        // Flag 3 both notifies neighbouring blocks and sends the change to clients, before
        // buildNemeton adds the rest of the structure around the heart.
        level.setBlock(position, ModBlocks.NEMETON_HEART.get().defaultBlockState(), 3);
        NemetonBlock.buildNemeton(level, position);
    }

    private static BlockPos findDarkForestSurface(ServerLevel level) {
        BlockPos spawn = level.getSharedSpawnPos();
        RandomSource random =
                RandomSource.create(level.getSeed() ^ 0x4e454d45544f4e4cL);

        BlockPos fallback = null;

        for (int attempt = 0; attempt < SEARCH_ATTEMPTS; attempt++) {
            double angle =
                    random.nextDouble() * Math.PI * 2.0D;
            // Distance runs from 1128 to 1128 + 31871 = 32999 blocks; for example, angle 0 and
            // distance 1128 give a probe at spawn X + 1128 and spawn Z.
            int distance = MINIMUM_SPAWN_DISTANCE + 128
                    + random.nextInt(31_872);

            int x = spawn.getX()
                    + (int) Math.round(Math.cos(angle) * distance);
            int z = spawn.getZ()
                    + (int) Math.round(Math.sin(angle) * distance);

            // Sea level serves only as a height for the biome lookup; the real ground height comes
            // from naturalGroundSurface.
            BlockPos probe =
                    new BlockPos(x, level.getSeaLevel(), z);

            Holder<Biome> biome =
                    level.getBiomeManager().getNoiseBiomeAtPosition(probe);

            if (!biome.is(Biomes.DARK_FOREST)) continue;

            BlockPos surface = naturalGroundSurface(level, probe);
            if (surface == null) continue;

            // The first dark forest column with solid ground is kept, so a spot is still returned
            // when none of the probes passes isClearGround.
            if (fallback == null) fallback = surface;

            if (isClearGround(level, surface)) return surface;
        }

        // Null only when no probe hit a dark forest biome with usable ground in all 4096 tries.
        return fallback;
    }

    /**
     * Accepts a spot when the block under it is dry dirt or grass with a sturdy top face and a 3
     * by 3 by 4 volume from the surface up holds only blocks the heart structure may overwrite.
     */
    private static boolean isClearGround(ServerLevel level,
                                         BlockPos surface) {
        BlockPos ground = surface.below();
        BlockState groundState = level.getBlockState(ground);

        if (!level.getFluidState(ground).isEmpty()) return false;
        if (!groundState.is(BlockTags.DIRT)
                && !groundState.is(Blocks.GRASS_BLOCK)) return false;
        if (groundState.is(BlockTags.LEAVES)) return false;
        if (!groundState.isFaceSturdy(level, ground, Direction.UP))
            return false;

        // dx and dz span one block each way and dy climbs four blocks, matching the space checked
        // around the heart before building.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 0; dy <= 3; dy++) {
                    BlockState state = level.getBlockState(
                            surface.offset(dx, dy, dz));
                    if (!canReplaceNemetonBlock(state)) return false;
                }
            }
        }

        return true;
    }

    private static BlockPos findClearSurfaceNear(
            ServerLevel level,
            BlockPos center,
            int radius
    ) {
        for (int offset = 0; offset <= radius; offset += 8) {
            for (int dx = -offset; dx <= offset; dx += 8) {
                for (int dz = -offset; dz <= offset; dz += 8) {
                    if (offset > 0
                            && Math.abs(dx) != offset
                            && Math.abs(dz) != offset) continue;

                    BlockPos candidate =
                            center.offset(dx, 0, dz);

                    BlockPos surface =
                            naturalGroundSurface(level, candidate);

                    if (surface == null) continue;
                    if (isClearGround(level, surface)) return surface;
                }
            }
        }

        return null;
    }

    private static boolean hasNemetonNear(ServerLevel level,
                                          BlockPos surface) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 0; dy <= 4; dy++) {
                    if (level.getBlockState(surface.offset(dx, dy, dz))
                            .is(ModBlocks.NEMETON_HEART.get())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static void spreadDarkForest(ServerLevel level, BlockPos nemeton) {
        // Arithmetic shift by 4 floors toward negative infinity, so X -20 falls in chunk -2, not
        // -1.
        int centerChunkX = nemeton.getX() >> 4;
        int centerChunkZ = nemeton.getZ() >> 4;

        for (int dx = -FOREST_SPREAD_RADIUS_CHUNKS;
             dx <= FOREST_SPREAD_RADIUS_CHUNKS; dx++) {
            for (int dz = -FOREST_SPREAD_RADIUS_CHUNKS;
                 dz <= FOREST_SPREAD_RADIUS_CHUNKS; dz++) {
                int chunkX = centerChunkX + dx;
                int chunkZ = centerChunkZ + dz;
                // Each chunk gets its own seed from the world seed and its chunk coordinates, so a
                // chunk's trees do not depend on the order chunks are visited.
                long seed = level.getSeed()
                        ^ ((long) chunkX * 341_873_128_712L)
                        ^ ((long) chunkZ * 132_897_987_541L);
                RandomSource random = RandomSource.create(seed);

                for (int tree = 0; tree < TREES_PER_CHUNK; tree++) {
                    // Offsets of 2 to 13 inside the chunk keep the 2 by 2 trunk within the chunk
                    // and leave a margin at its edges.
                    int x = (chunkX << 4) + 2 + random.nextInt(12);
                    int z = (chunkZ << 4) + 2 + random.nextInt(12);
                    // Skips trees whose base lies within 7 blocks of the heart on both axes,
                    // keeping the structure's immediate area free of trunks.
                    if (Math.abs(x - nemeton.getX()) < 8
                            && Math.abs(z - nemeton.getZ()) < 8) continue;

                    BlockPos probe = new BlockPos(x, level.getSeaLevel(), z);
                    BlockPos surface = naturalGroundSurface(level, probe);
                    if (surface == null || !isClearTreeSite(level, surface)) continue;

                    // The floor and the tree draw from the same random source, so any change to
                    // how many values either one takes shifts every later tree in that chunk.
                    makeForestFloor(level, surface, random);
                    buildDarkOak(level, surface, random);
                }
            }
        }
    }

    /**
     * Requires dry ground that is not a log or leaves and has a sturdy top face, plus ten blocks
     * of open or leafy space straight up from the surface.
     */
    private static boolean isClearTreeSite(ServerLevel level, BlockPos surface) {
        BlockPos ground = surface.below();
        BlockState groundState = level.getBlockState(ground);
        if (!level.getFluidState(ground).isEmpty() || groundState.is(BlockTags.LOGS)
                || groundState.is(BlockTags.LEAVES)
                || !groundState.isFaceSturdy(level, ground, Direction.UP)) {
            return false;
        }

        for (int y = 0; y <= 9; y++) {
            if (!canReplaceForestBlock(level.getBlockState(surface.above(y)))) {
                return false;
            }
        }

        return true;
    }

    private static boolean canReplaceForestBlock(BlockState state) {
        return state.canBeReplaced() || state.is(BlockTags.LEAVES);
    }

    private static boolean canReplaceNemetonBlock(BlockState state) {
        // The heart may also overwrite logs, so it can be placed through tree trunks that would
        // block a new tree.
        return canReplaceForestBlock(state) || state.is(BlockTags.LOGS);
    }

    /**
     * Finds the first air block above solid natural ground, or null when the column hits fluid or
     * bedrock or runs past 48 blocks or the bottom of the world first.
     */
    private static BlockPos naturalGroundSurface(
            ServerLevel level,
            BlockPos probe
    ) {
        // Loads the chunk so the heightmap lookup below is valid for terrain not yet generated.
        level.getChunkAt(probe);

        BlockPos position = level.getHeightmapPos(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                probe
        );

        for (int i = 0;
             i < 48
                     && position.getY()
                     > level.getMinBuildHeight() + 1;
             i++, position = position.below()) {

            BlockState state = level.getBlockState(position);

            // A fluid anywhere in the scan, for example an ocean surface, makes the column
            // unusable rather than being passed through.
            if (!level.getFluidState(position).isEmpty()) return null;

            // Plants, leaves and logs are stepped through, so tree canopies and trunks do not
            // count as ground.
            if (state.canBeReplaced()
                    || state.is(BlockTags.LEAVES)
                    || state.is(BlockTags.LOGS)) continue;

            if (state.is(Blocks.BEDROCK)) return null;

            // The first block not skipped is the ground, and the block above it becomes the build
            // surface.
            return position.above();
        }

        return null;
    }

    /**
     * Turns dirt and grass under a 6 by 6 patch into a random mix of podzol and coarse dirt. The
     * -2 to 3 range is centred on the 2 by 2 trunk at offsets 0 and 1.
     */
    private static void makeForestFloor(ServerLevel level, BlockPos surface, RandomSource random) {
        for (int dx = -2; dx <= 3; dx++) {
            for (int dz = -2; dz <= 3; dz++) {
                BlockPos position = surface.offset(dx, -1, dz);
                BlockState state = level.getBlockState(position);
                if (state.is(BlockTags.DIRT) || state.is(Blocks.GRASS_BLOCK)) {
                    level.setBlock(position,
                            (random.nextBoolean() ? Blocks.PODZOL : Blocks.COARSE_DIRT).defaultBlockState(),
                            Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    private static void buildDarkOak(ServerLevel level, BlockPos surface, RandomSource random) {
        // Trunk height is 5, 6 or 7 blocks.
        int height = 5 + random.nextInt(3);
        BlockState log = Blocks.DARK_OAK_LOG.defaultBlockState();
        BlockState leaves = Blocks.DARK_OAK_LEAVES.defaultBlockState();

        for (int x = 0; x <= 1; x++) {
            for (int z = 0; z <= 1; z++) {
                for (int y = 0; y < height; y++) {
                    level.setBlock(surface.offset(x, y, z), log, Block.UPDATE_CLIENTS);
                }
            }
        }

        // The canopy spans four layers from two below the trunk top to one above it, with radii 3,
        // 3, 2 and 1; for height 5, layers 3 and 4 are 8 blocks wide, layer 5 is 6 wide and layer
        // 6 is 4 wide.
        for (int y = height - 2; y <= height + 1; y++) {
            int radius = y == height + 1 ? 1 : y == height ? 2 : 3;
            for (int x = -radius; x <= radius + 1; x++) {
                for (int z = -radius; z <= radius + 1; z++) {
                    // Each corner of a layer is dropped on a coin flip to round off the square
                    // canopy.
                    if ((x == -radius || x == radius + 1) && (z == -radius || z == radius + 1)
                            && random.nextBoolean()) {
                        continue;
                    }
                    BlockPos position = surface.offset(x, y, z);
                    // Only air-like blocks and existing leaves are replaced, so the trunk's own
                    // logs within the lower canopy layers stay intact.
                    if (!canReplaceForestBlock(level.getBlockState(position))) continue;
                    level.setBlock(position, leaves, Block.UPDATE_CLIENTS);
                }
            }
        }
    }
}
