/*
 * Block entity that runs a timed transmutation: begin stores a copy of the output and starts a
 * 48-tick countdown, and serverTick counts it down on the server, drawing a shrinking, rotating
 * ring of particles each tick. When the count hits zero, the stored stack is spawned as an item
 * above the block and cleared. Both the stack and the count are saved, so a running transmutation
 * resumes after a reload.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class EquivalentExchangeBlockEntity extends BlockEntity {
    private ItemStack pendingOutput = ItemStack.EMPTY;
    private int ticksRemaining;

    public EquivalentExchangeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.EQUIVALENT_EXCHANGE_CIRCLE.get(), pos, state);
    }

    public boolean isTransmuting() {
        return ticksRemaining > 0;
    }

    public void begin(ItemStack output) {
        // Copying keeps later changes to the caller's stack out of the result; calling begin while
        // a transmutation is running replaces the output and restarts the count.
        this.pendingOutput = output.copy();
        this.ticksRemaining = 48;
        setChanged();
        if (level != null) {
            level.playSound(null, worldPosition, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1.15F, 0.62F);
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, EquivalentExchangeBlockEntity entity) {
        // Idle entities and client-side ticks do nothing.
        if (entity.ticksRemaining <= 0 || !(level instanceof ServerLevel serverLevel)) return;

        entity.ticksRemaining--;
        animate(serverLevel, pos, entity.ticksRemaining);

        if (entity.ticksRemaining == 0) {
            // The item is spawned at the block's center, 0.82 above its base, and tossed upward at
            // 0.28 blocks per tick.
            ItemEntity result = new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.82, pos.getZ() + 0.5, entity.pendingOutput.copy());
            result.setDeltaMovement(0, 0.28, 0);
            result.setDefaultPickUpDelay();
            level.addFreshEntity(result);
            entity.pendingOutput = ItemStack.EMPTY;
            entity.setChanged();
            level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 0.9F, 1.45F);
            serverLevel.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 0.85, pos.getZ() + 0.5, 72, 0.25, 0.55, 0.25, 0.12);
        }
    }

    private static void animate(ServerLevel level, BlockPos pos, int remaining) {
        // The elapsed count, 48 - remaining, drives both rotation and radius: at remaining 47 the
        // radius is about 1.27, and at 0 it is 0.94.
        double pulse = (48 - remaining) * 0.28;
        for (int index = 0; index < 20; index++) {
            double angle = pulse + (Math.PI * 2.0 * index / 20.0);
            double radius = 1.28 - ((48 - remaining) / 48.0) * 0.34;
            double x = pos.getX() + 0.5 + Math.cos(angle) * radius;
            double z = pos.getZ() + 0.5 + Math.sin(angle) * radius;
            level.sendParticles(ParticleTypes.ENCHANT, x, pos.getY() + 0.58, z, 1, 0.0, 0.025, 0.0, 0.01);
            if (index % 2 == 0) level.sendParticles(ParticleTypes.REVERSE_PORTAL, x, pos.getY() + 0.64, z, 1, 0.0, 0.06, 0.0, 0.02);
        }
        // Because remaining is decremented before animate runs, chimes play at 36, 24, 12 and 0,
        // with pitch rising through 1.02, 1.14, 1.26 and 1.38.
        if (remaining % 12 == 0) {
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.55F, 0.9F + (48 - remaining) * 0.01F);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("PendingOutput", pendingOutput.saveOptional(registries));
        tag.putInt("TicksRemaining", ticksRemaining);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        pendingOutput = ItemStack.parseOptional(registries, tag.getCompound("PendingOutput"));
        // An empty output forces the count to 0, so a loaded entity never finishes by dropping an
        // empty stack; negative counts are clamped to 0.
        ticksRemaining = pendingOutput.isEmpty() ? 0 : Math.max(0, tag.getInt("TicksRemaining"));
    }
}
