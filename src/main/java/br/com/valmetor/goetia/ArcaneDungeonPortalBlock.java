package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Portal of the Arcane Dungeon. Walking into it hands the player to ArcaneDungeonEvents.usePortal,
 * which keeps its own cooldown and sends the player home when used inside the dungeon.
 */
public final class ArcaneDungeonPortalBlock extends Block {
    public static final ResourceKey<Level> DUNGEON = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("goetia", "arcane_dungeon"));

    public ArcaneDungeonPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level instanceof ServerLevel && entity instanceof ServerPlayer player) {
            ArcaneDungeonEvents.usePortal(player);
        }
    }
}
