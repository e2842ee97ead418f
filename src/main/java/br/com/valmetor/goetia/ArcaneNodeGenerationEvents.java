package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;

@EventBusSubscriber(modid = "goetia")
public final class ArcaneNodeGenerationEvents {
    private ArcaneNodeGenerationEvents() {}

    /**
     * Milestone generation: the first time a chunk in a not-yet-visited biome is loaded,
     * one natural node is placed there. In the Black Forest and the Abyss a darkness node
     * is ensured for every loaded chunk.
     */
    @SubscribeEvent
    public static void generateFromBiomeMilestone(ChunkEvent.Load event) {
        // Client-side chunk loads are ignored.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ChunkAccess chunk = event.getChunk();
        // Centre block of the chunk: chunk (2, -1) gives x = 40, z = -8.
        int x = (chunk.getPos().x << 4) + 8, z = (chunk.getPos().z << 4) + 8;
        // The biome is sampled at sea level in the chunk centre.
        BlockPos pos = new BlockPos(x, level.getSeaLevel(), z);
        ArcaneNodeWorldData data = ArcaneNodeWorldData.get(level);

        // Runs before the biome check, so these dimensions get a darkness node on every chunk
        // load, even in visited biomes.
        if (level.dimension().equals(NemetonBlock.BLACK_FOREST) || level.dimension().equals(AbyssPortalBlock.ABYSS))
            ArcaneNodeWorldEvents.ensureDarknessNode(level, x, z);

        String biomeId = level.getBiome(pos).unwrapKey()
                .map(key -> key.location().toString()).orElse("unknown");
        // Only the first chunk loaded in each biome gets a natural node; later chunks stop here.
        if (!data.visitBiome(biomeId)) return;

        NodeAspect aspect = data.nextNaturalAspect(NodeAspect.fromBiome(level, pos));
        ArcaneNodeWorldEvents.placeNaturalNode(level, x, z, aspect);
    }
}
