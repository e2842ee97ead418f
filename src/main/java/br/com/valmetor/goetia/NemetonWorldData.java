/*
 * Keeps persistent Nemeton state for a world in the overworld's saved-data storage under
 * "goetia_nemeton". It holds the primordial overworld position, the Black Forest position and two
 * set-once flags. Every mutator calls setDirty so that save runs at the next world save. A
 * position only counts while its has-flag is set; otherwise it stays BlockPos.ZERO and the
 * Optional accessors return empty.
 */
package br.com.valmetor.goetia;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class NemetonWorldData extends SavedData {
    private static final String DATA_ID = "goetia_nemeton";

    private boolean hasNemeton;
    private boolean overworldForestSpread;
    private boolean blackForestNemetonBuilt;
    private boolean hasBlackForestNemetonPosition;
    private BlockPos nemetonPos = BlockPos.ZERO;
    private BlockPos blackForestNemetonPos = BlockPos.ZERO;

    /**
     * computeIfAbsent returns the cached instance, loads it from disk through load, or creates an
     * empty one. Callers pass the overworld so they all share one record; passing another level
     * would give that level its own record.
     */
    public static NemetonWorldData get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(NemetonWorldData::new, NemetonWorldData::load),
                DATA_ID
        );
    }

    private static NemetonWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        NemetonWorldData data = new NemetonWorldData();
        // Missing keys read as false, so a world saved without these entries starts with every
        // flag off.
        data.hasNemeton = tag.getBoolean("has_nemeton");
        data.overworldForestSpread = tag.getBoolean("overworld_forest_spread");
        data.blackForestNemetonBuilt = tag.getBoolean("black_forest_nemeton_built");
        if (data.hasNemeton) {
            data.nemetonPos = BlockPos.of(tag.getLong("nemeton_pos"));
        }
        // Here the presence of the key is itself the flag, unlike hasNemeton, which is stored as
        // its own boolean.
        data.hasBlackForestNemetonPosition = tag.contains("black_forest_nemeton_pos");
        if (data.hasBlackForestNemetonPosition) {
            data.blackForestNemetonPos = BlockPos.of(tag.getLong("black_forest_nemeton_pos"));
        }
        return data;
    }

    public boolean hasNemeton() {
        return hasNemeton;
    }

    public Optional<BlockPos> position() {
        return hasNemeton ? Optional.of(nemetonPos) : Optional.empty();
    }

    /**
     * Matches the 3x3 column of the trunk from the base up to 2 blocks above. With a saved
     * position of (10,64,10): (11,66,9) matches, while (12,64,10) and (10,67,10) do not.
     */
    public boolean isNemetonAt(BlockPos pos) {
        return hasNemeton
                && Math.abs(pos.getX() - nemetonPos.getX()) <= 1
                && Math.abs(pos.getZ() - nemetonPos.getZ()) <= 1
                && pos.getY() >= nemetonPos.getY()
                && pos.getY() <= nemetonPos.getY() + 2;
    }

    public void setNemeton(BlockPos pos) {
        this.hasNemeton = true;
        // The position is stored as an immutable copy, so a mutable BlockPos the caller keeps
        // changing cannot move the saved spot.
        this.nemetonPos = pos.immutable();
        this.setDirty();
    }

    public boolean hasOverworldForestSpread() {
        return overworldForestSpread;
    }

    public void markOverworldForestSpread() {
        this.overworldForestSpread = true;
        this.setDirty();
    }

    public boolean hasBlackForestNemetonBuilt() {
        return blackForestNemetonBuilt;
    }

    public void markBlackForestNemetonBuilt() {
        this.blackForestNemetonBuilt = true;
        this.setDirty();
    }

    public Optional<BlockPos> blackForestNemetonPosition() {
        return hasBlackForestNemetonPosition ? Optional.of(blackForestNemetonPos) : Optional.empty();
    }

    /**
     * This also sets the built flag, so having a saved Black Forest position always implies built.
     */
    public void setBlackForestNemeton(BlockPos pos) {
        this.blackForestNemetonBuilt = true;
        this.hasBlackForestNemetonPosition = true;
        this.blackForestNemetonPos = pos.immutable();
        this.setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("has_nemeton", hasNemeton);
        tag.putBoolean("overworld_forest_spread", overworldForestSpread);
        tag.putBoolean("black_forest_nemeton_built", blackForestNemetonBuilt);
        if (hasNemeton) {
            tag.putLong("nemeton_pos", nemetonPos.asLong());
        }
        if (hasBlackForestNemetonPosition) {
            tag.putLong("black_forest_nemeton_pos", blackForestNemetonPos.asLong());
        }
        return tag;
    }
}
