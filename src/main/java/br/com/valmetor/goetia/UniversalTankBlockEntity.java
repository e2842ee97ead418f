/*
 * Keeps the tank's state: a NeoForge FluidTank of CAPACITY mB and three extract fields (species,
 * kind, amount). Both sides enforce the mutual exclusion: the tank's validator refuses fluid while
 * extract is held, and pourExtract refuses while any fluid is held. Every change goes through
 * changedAndSync, which marks the entity dirty and sends a block update. The update tag reuses
 * saveAdditional, so clients get the same fields as the save, and menuData exposes them to
 * UniversalTankMenu and UniversalTankRenderer.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Holds either a fluid or a plant extract, never both. The fluid is exposed to pipes as a fluid
 * capability; the extract goes in and out by bucket only.
 */
public final class UniversalTankBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * In mB; extract moves in 1,000 mB steps, so the tank holds ten buckets of extract.
     */
    public static final int CAPACITY = 10_000;

    /**
     * A tank holding extract accepts no fluid.
     */
    private final FluidTank tank = new FluidTank(CAPACITY, stack -> !hasExtract()) {
        @Override
        protected void onContentsChanged() {
            // Fluid moved by pipes or by FluidUtil is saved and synced like extract changes.
            changedAndSync();
        }
    };
    /**
     * Empty species and kind with amount 0 stand for no extract.
     */
    private String extractSpecies = "";
    private String extractKind = "";
    private int extractAmount;

    /**
     * The indexes must match the getters in UniversalTankMenu. The values are only read.
     */
    private final ContainerData menuData = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> tank.getFluidAmount();
                case 1 -> extractAmount;
                case 2 -> CAPACITY;
                // 0 means no extract, 2 means the kind "essencia", and 1 means any other kind.
                case 3 -> hasExtract() ? ("essencia".equals(extractKind) ? 2 : 1) : 0;
                default -> 0;
            };
        }

        // Writes are ignored; every value is derived from the tank's own fields.
        @Override
        public void set(int index, int value) {
        }

        @Override
        public int getCount() {
            // Four values, matching the count UniversalTankMenu checks.
            return 4;
        }
    };

    public UniversalTankBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.UNIVERSAL_TANK.get(), pos, state);
    }

    public boolean hasExtract() {
        // Both parts are required, so a leftover species with amount 0 still counts as empty.
        return !extractSpecies.isEmpty() && extractAmount > 0;
    }

    public IFluidHandler fluidHandler() {
        return tank;
    }

    public ContainerData menuData() {
        return menuData;
    }

    /**
     * Pours a plant extract bucket in: 1,000 mB of the same species and kind, into a tank with no
     * fluid and room left.
     */
    public boolean pourExtract(ItemStack bucket) {
        String species = HerbologySeedData.species(bucket);
        String kind = PlantExtractData.kind(bucket);
        // Refuses a bucket that is not extract, any fluid present, overflow, or a different
        // species or kind. For example 9,000 mB accepts one more bucket and reaches 10,000
        // exactly, and 10,000 refuses.
        if (!PlantExtractData.isExtract(bucket) || tank.getFluidAmount() > 0 || extractAmount + 1000 > CAPACITY
                || (hasExtract() && (!species.equals(extractSpecies) || !kind.equals(extractKind)))) {
            return false;
        }
        // On an empty tank the first pour sets species and kind; later pours match them, so
        // rewriting changes nothing.
        extractSpecies = species;
        extractKind = kind;
        extractAmount += 1000;
        changedAndSync();
        return true;
    }

    /**
     * Fills one bucket with 1,000 mB of the extract, or gives EMPTY when less is held.
     */
    public ItemStack takeExtractBucket() {
        if (!hasExtract() || extractAmount < 1000) {
            return ItemStack.EMPTY;
        }
        // The bucket is built before the fields are cleared below, since it needs them.
        ItemStack result = PlantExtractData.bucket(extractKind, PlantExtractData.source(extractSpecies, extractKind));
        extractAmount -= 1000;
        // Emptying resets species and kind, so a different extract can be poured next and the
        // fluid validator accepts fluid again.
        if (extractAmount == 0) {
            extractSpecies = "";
            extractKind = "";
        }
        changedAndSync();
        return result;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.goetia.universal_tank");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new UniversalTankMenu(id, inventory, this);
    }

    private void changedAndSync() {
        setChanged();
        // Flag 3 sends the update packet to clients watching this block; the level check skips
        // placement before the entity has a level, and the client side.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The fluid is kept in its own compound, beside the extract fields.
        tag.put("Fluid", tank.writeToNBT(registries, new CompoundTag()));
        tag.putString("ExtractSpecies", extractSpecies);
        tag.putString("ExtractKind", extractKind);
        tag.putInt("ExtractAmount", extractAmount);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        tank.readFromNBT(registries, tag.getCompound("Fluid"));
        extractSpecies = tag.getString("ExtractSpecies");
        extractKind = tag.getString("ExtractKind");
        // Clamped to 0 to CAPACITY, so a bad save can neither go negative nor overfill.
        extractAmount = Math.max(0, Math.min(CAPACITY, tag.getInt("ExtractAmount")));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        // The client gets the full state, which the renderer reads through menuData.
        saveAdditional(tag, registries);
        return tag;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries getUpdateTag's contents.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
