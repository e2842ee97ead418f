/*
 * Saved world data recording whether the arcane dungeon entrance and the dungeon have been built,
 * where the entrance is, and which layout revision was built. get loads or creates the instance in
 * the given level's data storage. The mutators call setDirty so the game writes the fields through
 * save, and load reads back the same keys.
 */
package br.com.valmetor.goetia;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class DungeonWorldData extends SavedData {
    private static final String DATA_ID = "goetia_arcane_dungeon";

    private boolean entranceBuilt;
    private boolean dungeonBuilt;
    private int dungeonLayoutRevision;
    /**
     * Only meaningful while entranceBuilt is true; entrance() returns empty otherwise.
     */
    private BlockPos entrance = BlockPos.ZERO;

    /**
     * The record is stored under DATA_ID in the storage of whichever level is passed, so different
     * levels hold separate records.
     */
    public static DungeonWorldData get(ServerLevel overworld) {
        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(DungeonWorldData::new, DungeonWorldData::load),
                DATA_ID
        );
    }

    private static DungeonWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        DungeonWorldData data = new DungeonWorldData();
        data.entranceBuilt = tag.getBoolean("entrance_built");
        data.dungeonBuilt = tag.getBoolean("dungeon_built");
        data.dungeonLayoutRevision = tag.getInt("dungeon_layout_revision");
        // The position key is only read when the flag says it was written, matching save.
        if (data.entranceBuilt) {
            data.entrance = BlockPos.of(tag.getLong("entrance_pos"));
        }
        return data;
    }

    public boolean hasEntrance() {
        return entranceBuilt;
    }

    public Optional<BlockPos> entrance() {
        return entranceBuilt ? Optional.of(entrance) : Optional.empty();
    }

    public boolean hasDungeon() {
        return dungeonBuilt;
    }

    /**
     * True when no dungeon exists or the built layout is older; for example, built at revision 2
     * and asked about 3 gives true, asked about 2 gives false.
     */
    public boolean needsDungeonLayout(int revision) {
        return !dungeonBuilt || dungeonLayoutRevision < revision;
    }

    public void setEntrance(BlockPos pos) {
        entranceBuilt = true;
        // immutable() keeps later changes to a mutable position from altering the stored entrance.
        entrance = pos.immutable();
        setDirty();
    }

    public void markDungeonBuilt(int revision) {
        dungeonBuilt = true;
        dungeonLayoutRevision = revision;
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("entrance_built", entranceBuilt);
        tag.putBoolean("dungeon_built", dungeonBuilt);
        tag.putInt("dungeon_layout_revision", dungeonLayoutRevision);
        if (entranceBuilt) {
            tag.putLong("entrance_pos", entrance.asLong());
        }
        return tag;
    }
}
