/*
 * Holds up to CAPACITY mana of a single aspect behind the EssentiaManaStorage calls. receiveMana
 * fills the store and fixes its aspect on the first accepted fill; extractMana drains it and
 * clears the aspect once mana reaches 0. Mana and aspect id are saved under the "Mana" and
 * "Aspect" tags.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stores mana of one aspect at a time. Collectors fill it; distributors and the Goetia altar drain
 * it. The aspect is cleared when the stored mana reaches 0.
 */
public final class ManaBatteryBlockEntity extends BlockEntity implements EssentiaManaStorage {
    public static final int CAPACITY = 1000;
    private int mana;
    private String aspectId = "";

    public ManaBatteryBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MANA_BATTERY.get(), pos, state);
    }

    @Override
    public int receiveMana(NodeAspect aspect, int amount) {
        // While an aspect is stored, any other aspect is refused; with none stored, any aspect is
        // accepted.
        if (aspect == null || amount <= 0 || (storedAspect() != null && storedAspect() != aspect)) {
            return 0;
        }
        // Only the free room is taken: with 900 stored, offering 300 accepts 100 and returns 100.
        int accepted = Math.min(amount, CAPACITY - mana);
        if (accepted <= 0) {
            return 0;
        }
        // The aspect is set only by the first accepted fill and is not changed by later fills.
        if (aspectId.isEmpty()) {
            aspectId = aspect.getSerializedName();
        }
        mana += accepted;
        setChanged();
        return accepted;
    }

    @Override
    public int extractMana(NodeAspect aspect, int amount) {
        // When nothing is stored, storedAspect is null, so no request can match and every drain
        // gives 0.
        if (aspect == null || storedAspect() != aspect || amount <= 0) {
            return 0;
        }
        // With 40 stored, asking for 100 removes 40 and empties the store.
        int removed = Math.min(amount, mana);
        mana -= removed;
        // Clearing the aspect at 0 lets the next fill choose any aspect.
        if (mana == 0) {
            aspectId = "";
        }
        if (removed > 0) {
            setChanged();
        }
        return removed;
    }

    @Override
    public int storedMana() {
        return mana;
    }

    @Override
    public int manaCapacity() {
        return CAPACITY;
    }

    @Override
    public NodeAspect storedAspect() {
        return aspectId.isEmpty() ? null : NodeAspect.byId(aspectId);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Mana", mana);
        tag.putString("Aspect", aspectId);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Loaded mana is clamped to 0..CAPACITY. An empty store never keeps an aspect.
        mana = Math.max(0, Math.min(CAPACITY, tag.getInt("Mana")));
        aspectId = mana == 0 ? "" : tag.getString("Aspect");
    }
}
