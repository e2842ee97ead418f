/*
 * Creates an abyss portal at a position in basalt deltas when at least three of its four
 * horizontal neighbours are solid. A server player who touches the portal outside the abyss gets a
 * return deadline in persistent data. A small obsidian platform with cleared air is built at the
 * abyss origin and the player is teleported onto it. ABYSS is the dimension key the timer HUD also
 * checks.
 */
package br.com.valmetor.goetia;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class AbyssPortalBlock extends Block {
	public static final ResourceKey<Level> ABYSS = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("goetia", "abyss"));

	public AbyssPortalBlock(BlockBehaviour.Properties properties) { super(properties); }

	public static void tryOpen(ServerLevel level, BlockPos pos) {
		if (!level.getBiome(pos).is(Biomes.BASALT_DELTAS)) return;
		int solid = 0;
		// Only the four horizontal neighbours are counted, so three solid sides are enough and the
		// fourth can stay open.
		for (Direction direction : Direction.Plane.HORIZONTAL) if (level.getBlockState(pos.relative(direction)).isSolid()) solid++;
		if (solid >= 3) level.setBlock(pos, ModBlocks.ABYSS_PORTAL.get().defaultBlockState(), 3);
	}

	@Override
	public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
		if (level instanceof ServerLevel source && entity instanceof ServerPlayer player) {
			// Players already in the abyss are ignored, so the portal only leads one way.
			if (source.dimension().equals(ABYSS)) return;
			ServerLevel abyss = source.getServer().getLevel(ABYSS);
			if (abyss == null) return;
			// The deadline is overworld game time plus 6000 ticks, which is 300 seconds at 20
			// ticks a second, matching the HUD's full bar.
			player.getPersistentData().putLong("goetia_abyss_deadline", source.getServer().overworld().getGameTime() + 6000L);
			// This rebuilds on every entry: a 7x7 obsidian floor at y 79, then a 5x5 column of air
			// from y 80 to 83.
			for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) abyss.setBlock(new BlockPos(x, 79, z), Blocks.OBSIDIAN.defaultBlockState(), 3);
			for (int y = 80; y <= 83; y++) for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) abyss.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 3);
			player.teleportTo(abyss, 0.5, 82.0, 0.5, Set.of(), player.getYRot(), player.getXRot());
		}
	}
}
