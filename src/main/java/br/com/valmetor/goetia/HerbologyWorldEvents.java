/*
 * Handles block breaks on the server for the herbology system. Before anything else it makes sure
 * the herbology definitions are loaded for the level. Breaking an arcane herb is cancelled and
 * replaced by hand-made drops and clearing the block to air. Breaking grass sometimes drops a
 * random seed of common rarity.
 */
package br.com.valmetor.goetia;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "goetia")
public final class HerbologyWorldEvents {
    private HerbologyWorldEvents() {}

    @SubscribeEvent
    public static void breakBlock(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getPlayer() instanceof ServerPlayer player)) return;
        BlockState state = event.getState();
        BlockPos pos = event.getPos();
        HerbologyDefinitions.ensureLoaded(level);
        if (state.is(ModBlocks.ARCANE_HERB.get())) {
            event.setCanceled(true);
            if (!player.isCreative() && level.getBlockEntity(pos) instanceof ArcaneHerbBlockEntity herb) {
                ItemStack seed = herb.seed();
                Block.popResource(level, pos, seed);
                // Age 3 or more counts as mature. A mature herb always drops its ingredient, then
                // makes two separate rolls: a 20% chance of an extra seed copy and a 5% chance of
                // a sample.
                if (state.getValue(ArcaneHerbBlock.AGE) >= 3) {
                    Block.popResource(level, pos, HerbologySeedData.ingredient(seed));
                    RandomSource random = level.getRandom();
                    if (random.nextFloat() < 0.2f) Block.popResource(level, pos, HerbologySeedData.copySeed(seed));
                    if (random.nextFloat() < 0.05f) Block.popResource(level, pos, HerbologySeedData.sample(seed));
                }
            }
            level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            return;
        }
        // The roll uses the player's random source, so about one grass break in 12.5 drops a seed.
        if (state.is(net.minecraft.world.level.block.Blocks.GRASS_BLOCK) && player.getRandom().nextFloat() < 0.08f) {
            // Only the first 34 common plants, in definition order, can be picked.
            List<ArcanePlant> common = HerbologyDefinitions.plants()
                    .stream().filter(plant -> plant.rarity() == PlantMutation.COMUM).limit(34).toList();
            if (!common.isEmpty()) Block.popResource(level, pos,
                    HerbologySeedData.seed(common.get(player.getRandom().nextInt(common.size())).id(), false, player.getRandom()));
        }
    }
}
