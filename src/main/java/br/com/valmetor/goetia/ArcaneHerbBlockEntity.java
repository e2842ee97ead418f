package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps the seed an arcane herb grew from. The seed's custom data names the species, which the
 * renderer, pollination and the harvest drops read.
 */
public final class ArcaneHerbBlockEntity extends BlockEntity {
    private ItemStack seed = ItemStack.EMPTY;

    public ArcaneHerbBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ARCANE_HERB.get(), pos, state);
    }

    public void plant(ItemStack seed) {
        this.seed = seed.copyWithCount(1);
        setChanged();
        // Clients need the species to pick the herb's texture.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    /**
     * A copy, since the harvest pops it into the world.
     */
    public ItemStack seed() {
        return seed.copy();
    }

    /**
     * The species id, or "" when nothing was planted.
     */
    public String species() {
        return seed.isEmpty() ? "" : HerbologySeedData.species(seed);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Seed", seed.saveOptional(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        seed = ItemStack.parseOptional(registries, tag.getCompound("Seed"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        tag.put("Seed", seed.saveOptional(registries));
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
