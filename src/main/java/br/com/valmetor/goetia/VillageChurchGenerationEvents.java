/*
 * Adds the mod's church structure beside some plains villages in the overworld. When a loaded
 * chunk holds a valid plains village start, a seeded roll decides once per village whether it gets
 * a church. Winners are queued per level in PENDING, and their chunk is kept in QUEUED_VILLAGES so
 * later loads of the same chunk do not queue it twice. Each server tick takes one queued church
 * and requeues it until its wait count runs out. It then loads the footprint's chunks, places the
 * template and marks the village processed in ChurchWorldData, and unloading a level drops that
 * level's queue.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = GoetiaMod.MOD_ID)
public final class VillageChurchGenerationEvents {

    /**
     * Compared against the registry key of each structure start in a loaded chunk; starts of any
     * other structure are ignored.
     */
    private static final ResourceLocation PLAINS_VILLAGE =
            ResourceLocation.withDefaultNamespace("village_plains");
    private static final ResourceLocation CHURCH_TEMPLATE =
            ResourceLocation.fromNamespaceAndPath(GoetiaMod.MOD_ID, "igreja_vila");
    /**
     * Template footprint in blocks along X and Z; placeWholeChurch uses it to work out which
     * chunks to load before placing.
     */
    private static final int CHURCH_WIDTH = 27;
    private static final int CHURCH_LENGTH = 29;
    /** Position of the church entrance inside the template, relative to its origin. */
    private static final int ENTRANCE_X = 3;
    private static final int ENTRANCE_Y = 17;
    private static final int ENTRANCE_Z = 13;

    /**
     * Churches waiting to be placed, per level; the identity map keys by the level object itself,
     * and a level's entry is removed when it unloads.
     */
    private static final Map<ServerLevel, List<PendingChurch>> PENDING = new IdentityHashMap<>();
    /**
     * Packed chunk positions of villages queued but not yet placed, which stops a chunk that loads
     * again from being queued a second time.
     */
    private static final Set<Long> QUEUED_VILLAGES = new HashSet<>();

    private static final class PendingChurch {
        private final ChunkPos villageStart;
        private final BoundingBox villageBounds;
        /**
         * Counts down each time this entry reaches the head of the queue; placement happens once
         * it is already 0, on its sixth turn.
         */
        private int waitTicks = 5;

        private PendingChurch(ChunkPos villageStart, BoundingBox villageBounds) {
            this.villageStart = villageStart;
            this.villageBounds = villageBounds;
        }
    }

    private VillageChurchGenerationEvents() {
    }

    @SubscribeEvent
    public static void generateChurchAtPlainsVillage(ChunkEvent.Load event) {
        // Client levels and every dimension other than the overworld return at once.
        if (!(event.getLevel() instanceof ServerLevel level) || !level.dimension().equals(Level.OVERWORLD)) {
            return;
        }

        ChunkAccess chunk = event.getChunk();
        StructureStart village = plainsVillage(level, chunk);
        if (village == null) {
            return;
        }

        ChurchWorldData data = ChurchWorldData.get(level.getServer().overworld());
        // Skips a village already saved as processed or already queued; add returns false for a
        // duplicate, so the check and the insert happen in one step.
        if (data.hasProcessedVillage(chunk.getPos()) || !QUEUED_VILLAGES.add(chunk.getPos().toLong())) {
            return;
        }

        // Losing villages are saved as processed at once and leave the queue set, so each village
        // is rolled only once.
        if (rollsChurch(level, chunk.getPos())) {
            PENDING.computeIfAbsent(level, ignored -> new ArrayList<>())
                    .add(new PendingChurch(chunk.getPos(), village.getBoundingBox()));
        } else {
            data.markVillageProcessed(chunk.getPos());
            QUEUED_VILLAGES.remove(chunk.getPos().toLong());
        }
    }

    @SubscribeEvent
    public static void placeChurchAfterRegionLoads(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !level.dimension().equals(Level.OVERWORLD)) {
            return;
        }

        List<PendingChurch> pending = PENDING.get(level);
        if (pending == null || pending.isEmpty()) {
            return;
        }

        // One entry is handled per tick. With a single queued church, waitTicks reads 5, 4, 3, 2
        // and 1 on the first five ticks and 0 on the sixth, which places it.
        PendingChurch church = pending.remove(0);
        if (church.waitTicks-- > 0) {
            pending.add(church); // Not ready yet; requeue at the back.
            return;
        }

        placeWholeChurch(level, church);
        QUEUED_VILLAGES.remove(church.villageStart.toLong());
    }

    private static void placeWholeChurch(ServerLevel level, PendingChurch church) {
        // The church starts five blocks past the village's easternmost edge, with its entrance
        // aligned to the village's north-south center.
        int originX = church.villageBounds.maxX() + 5;
        // Subtracting ENTRANCE_Z puts the entrance row, not the template edge, on the village's
        // center. For example, village maxX 200 and center Z 64 give origin X 205 and origin Z 51.
        int originZ = church.villageBounds.getCenter().getZ() - ENTRANCE_Z;

        // Load every chunk covered by the church footprint before placing it.
        for (int chunkX = originX >> 4; chunkX <= (originX + CHURCH_WIDTH - 1) >> 4; chunkX++) {
            for (int chunkZ = originZ >> 4; chunkZ <= (originZ + CHURCH_LENGTH - 1) >> 4; chunkZ++) {
                level.getChunk(chunkX, chunkZ);
            }
        }

        int targetY = level.getHeight(Heightmap.Types.WORLD_SURFACE, originX + ENTRANCE_X, originZ + ENTRANCE_Z);
        // Lowering the origin by ENTRANCE_Y puts the entrance's template layer at the surface
        // height read at the entrance column; a surface of 70 gives origin Y 53.
        BlockPos origin = new BlockPos(originX, targetY - ENTRANCE_Y, originZ);

        StructureTemplate template = level.getStructureManager().getOrCreate(CHURCH_TEMPLATE);
        // The random source is seeded from the world seed and the village chunk, so the same
        // village always gets the same sequence during placement.
        boolean placed = template.placeInWorld(
                level,
                origin,
                origin,
                new StructurePlaceSettings().setIgnoreEntities(true),
                RandomSource.create(level.getSeed() ^ church.villageStart.toLong()),
                Block.UPDATE_ALL);

        if (placed) {
            // Fill the block just beside the entrance with cobblestone.
            BlockPos flagPos = origin.offset(ENTRANCE_X - 1, ENTRANCE_Y, ENTRANCE_Z);
            level.setBlock(flagPos, Blocks.COBBLESTONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        // The village is marked processed whether or not placeInWorld returned true, so it is not
        // rolled again on later loads.
        ChurchWorldData.get(level.getServer().overworld()).markVillageProcessed(church.villageStart);
    }

    @SubscribeEvent
    public static void dropPendingChurches(LevelEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // Unplaced villages are not saved as processed, so they are queued again on the next load.
        List<PendingChurch> pending = PENDING.remove(level);
        if (pending != null) {
            for (PendingChurch church : pending) {
                QUEUED_VILLAGES.remove(church.villageStart.toLong());
            }
        }
    }

    /**
     * Returns the first valid plains village start held by this chunk, or null when there is none;
     * that chunk then identifies the village in saved data and in the queue.
     */
    private static StructureStart plainsVillage(ServerLevel level, ChunkAccess chunk) {
        Registry<Structure> structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        for (Map.Entry<Structure, StructureStart> entry : chunk.getAllStarts().entrySet()) {
            if (entry.getValue().isValid() && PLAINS_VILLAGE.equals(structures.getKey(entry.getKey()))) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static boolean rollsChurch(ServerLevel level, ChunkPos chunk) {
        // Mixes the world seed with the packed chunk position, so the result is fixed for a given
        // world and village. floorMod keeps the remainder in 0..9 even for a negative int, and
        // only 0, 1 and 2 pass.
        long value = level.getSeed() ^ chunk.toLong() ^ 0x6a09e667f3bcc909L;
        value ^= value >>> 33;
        value *= 0xff51afd7ed558ccdL;
        value ^= value >>> 33;
        return Math.floorMod((int) (value ^ (value >>> 32)), 10) < 3; // roughly 3 in 10 villages
    }
}
