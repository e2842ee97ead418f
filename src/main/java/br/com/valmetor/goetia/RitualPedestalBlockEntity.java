package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds a single offering item. Clicks are handled by RitualPedestalEvents; rituals read and take
 * the offering through getOffering and takeOffering.
 */
public final class RitualPedestalBlockEntity extends BlockEntity {
    private ItemStack offering = ItemStack.EMPTY;

    public RitualPedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RITUAL_PEDESTAL.get(), pos, state);
    }

    /**
     * Never null: EMPTY when the pedestal holds nothing.
     */
    public ItemStack getOffering() {
        return offering;
    }

    public boolean isEmpty() {
        return offering.isEmpty();
    }

    /**
     * Accepts the stack only when the pedestal is empty. The caller shrinks its own stack only when
     * this returns true.
     */
    public boolean offer(ItemStack one) {
        if (!offering.isEmpty() || one.isEmpty()) {
            return false;
        }
        offering = one.copy();
        changedAndSync();
        return true;
    }

    /**
     * Removes the offering and returns it, or EMPTY when there is none.
     */
    public ItemStack takeOffering() {
        ItemStack taken = offering;
        offering = ItemStack.EMPTY;
        if (!taken.isEmpty()) {
            changedAndSync();
        }
        return taken;
    }

    private void changedAndSync() {
        setChanged();
        // Clients need the offering to draw it above the pedestal.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Offering", offering.saveOptional(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        offering = ItemStack.parseOptional(registries, tag.getCompound("Offering"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        tag.put("Offering", offering.saveOptional(registries));
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
