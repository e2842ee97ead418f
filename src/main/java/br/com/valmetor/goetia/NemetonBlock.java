/*
 * Implements a block that builds a root-and-trunk structure around itself, gives mana when
 * clicked, and moves players between dimensions. In the overworld only the first placement is
 * kept: its position goes into NemetonWorldData, and any later placement is removed and dropped as
 * an item. In other dimensions every placement builds. Sneak-clicking calls travel, which reads
 * and writes the same overworld-held record to find, or create on first use, the Black Forest
 * Nemeton. Both placement and travel use buildNemeton to lay the structure.
 */
package br.com.valmetor.goetia;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class NemetonBlock extends Block {
    /**
     * travel compares the current dimension against this key and looks the level up with it. The
     * lookup yields null when the server has no such dimension.
     */
    public static final ResourceKey<Level> BLACK_FOREST = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("goetia", "black_forest")
    );
    /**
     * The codec rebuilds the block from its Properties alone, because the block carries no other
     * fields.
     */
    private static final MapCodec<NemetonBlock> CODEC = simpleCodec(NemetonBlock::new);

    public NemetonBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // On the client the method returns here, so world data and structure building only ever
        // run on the server.
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // Outside the overworld there is no limit on placements, and each one builds its structure
        // without touching the world data.
        if (!serverLevel.dimension().equals(Level.OVERWORLD)) {
            buildNemeton(serverLevel, pos);
            return;
        }

        // NemetonWorldData.get is always given a ServerLevel. Here that level is the overworld, so
        // the record read is the shared one.
        NemetonWorldData data = NemetonWorldData.get(serverLevel);
        if (!data.hasNemeton()) {
            data.setNemeton(pos);
            buildNemeton(serverLevel, pos);
            return;
        }

        // When an overworld Nemeton is already recorded, the new block is replaced with air and a
        // NEMETON_HEART item drops at its position.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        popResource(level, pos, new ItemStack(ModItems.NEMETON_HEART.get()));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client reports success without doing any work; the server then decides the real
        // outcome.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }

        // In the overworld, only clicks inside the recorded Nemeton's 3x3 trunk, up to 2 blocks
        // above its base, respond. Clicks in other dimensions skip this check.
        if (serverLevel.dimension().equals(Level.OVERWORLD) && !NemetonWorldData.get(serverLevel).isNemetonAt(pos)) {
            player.displayClientMessage(Component.literal("Apenas o Nemeton primordial responde nesta dimensão."), true);
            return InteractionResult.FAIL;
        }

        if (player.isShiftKeyDown()) {
            travel(serverLevel, serverPlayer);
            return InteractionResult.SUCCESS;
        }

        // Every accepted plain click adds 5 mana. It also sends 20 enchant particles 1.2 blocks
        // above the block's center and plays a chime at pitch 0.7.
        ManaData.add(player, 5);
        serverLevel.sendParticles(ParticleTypes.ENCHANT, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, 20, 0.9, 0.8, 0.9, 0.02D);
        serverLevel.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, player.getSoundSource(), 0.8F, 0.7F);
        player.displayClientMessage(Component.literal("O Nemeton devolveu 5 de mana."), true);
        return InteractionResult.SUCCESS;
    }

    /**
     * From the Black Forest, the player goes to the overworld's shared spawn, one block up. From
     * any other dimension, including the overworld, the player goes to the Black Forest Nemeton.
     */
    private static void travel(ServerLevel origin, ServerPlayer player) {
        if (origin.dimension().equals(BLACK_FOREST)) {
            ServerLevel overworld = origin.getServer().overworld();
            BlockPos spawn = overworld.getSharedSpawnPos();
            player.teleportTo(overworld, spawn.getX() + 0.5, spawn.getY() + 1.0, spawn.getZ() + 0.5, java.util.Set.of(), player.getYRot(), player.getXRot());
            player.displayClientMessage(Component.literal("Você retornou do Nemeton."), true);
            return;
        }

        // Returns here, with a message, when the Black Forest dimension is not loaded on this
        // server.
        ServerLevel forest = origin.getServer().getLevel(BLACK_FOREST);
        if (forest == null) {
            player.displayClientMessage(Component.literal("A Floresta Negra ainda não está disponível neste mundo."), true);
            return;
        }

        // The record is always read from the overworld's storage, even when the origin is another
        // dimension, so every dimension shares one Black Forest position. When no position is
        // saved, blackForestSurface picks one.
        NemetonWorldData data = NemetonWorldData.get(origin.getServer().overworld());
        BlockPos destination = data.blackForestNemetonPosition()
                .orElseGet(() -> NemetonWorldEvents.blackForestSurface(forest));

        // The heart is rebuilt whenever the destination doesn't hold one: on the first trip, or
        // after the block is gone. setBlackForestNemeton then saves the position and sets the
        // built flag, so later trips reuse it while the heart stands.
        if (!forest.getBlockState(destination).is(ModBlocks.NEMETON_HEART.get())) {
            forest.setBlock(destination, ModBlocks.NEMETON_HEART.get().defaultBlockState(), Block.UPDATE_ALL);
            buildNemeton(forest, destination);
            data.setBlackForestNemeton(destination);
        }

        // The trunk fills offsets y 0 to 2, so a Y offset of 3.1 puts the player just above its
        // top. The +0.5 on X and Z centers the player on the column.
        player.teleportTo(forest, destination.getX() + 0.5, destination.getY() + 3.1, destination.getZ() + 0.5, java.util.Set.of(), player.getYRot(), player.getXRot());
        player.displayClientMessage(Component.literal("Você atravessou para a Floresta Negra."), true);
    }

    /**
     * First places a ring of roots at the center's height, then fills a 3x3x3 trunk of heart
     * blocks from the center upward, and finally sends witch particles spread 2 blocks sideways.
     */
    public static void buildNemeton(ServerLevel level, BlockPos center) {
        for (int x = -5; x <= 4; x++) {
            for (int z = -5; z <= 4; z++) {
                // Skips the 3x3 trunk footprint, because the trunk loop below fills it.
                if (x >= -1 && x <= 1 && z >= -1 && z <= 1) continue;
                // The distance is measured from the point half a block toward +X/+Z, so the range
                // -5..4 spans -4.5 to 4.5 around it. For example, x=1, z=2 gives about 2.92 and is
                // kept; x=-2, z=0 gives about 1.58 and is skipped; x=-5, z=-5 gives about 6.36 and
                // is skipped.
                double distance = Math.sqrt((x + 0.5) * (x + 0.5) + (z + 0.5) * (z + 0.5));
                if (distance < 2.0 || distance > 5.0) continue;
                BlockPos rootPos = center.offset(x, 0, z);
                BlockState existing = level.getBlockState(rootPos);
                // Only replaceable blocks, leaves, logs or existing roots are overwritten, so
                // solid terrain inside the ring is left alone.
                if (canReplaceForNemeton(existing) || existing.is(ModBlocks.NEMETON_ROOT.get())) {
                    level.setBlock(rootPos, ModBlocks.NEMETON_ROOT.get().defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }

        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                for (int y = 0; y <= 2; y++) {
                    BlockPos trunkPos = center.offset(x, y, z);
                    BlockState existing = level.getBlockState(trunkPos);
                    // The center is always set to the heart, whatever it currently holds. The
                    // other trunk cells follow the same replacement rule as the roots.
                    if (canReplaceForNemeton(existing) || existing.is(ModBlocks.NEMETON_HEART.get()) || trunkPos.equals(center)) {
                        level.setBlock(trunkPos, ModBlocks.NEMETON_HEART.get().defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }

        level.sendParticles(ParticleTypes.WITCH, center.getX() + 0.5, center.getY() + 1.0, center.getZ() + 0.5, 30, 2.0, 0.7, 2.0, 0.01D);
    }

    private static boolean canReplaceForNemeton(BlockState state) {
        // A block qualifies if the game treats it as replaceable or it is tagged as leaves or
        // logs.
        return state.canBeReplaced() || state.is(BlockTags.LEAVES) || state.is(BlockTags.LOGS);
    }
}
