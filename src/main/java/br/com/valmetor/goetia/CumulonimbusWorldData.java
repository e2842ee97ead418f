/*
 * Holds the per-level record of one storm invocation. It stores the centre, the caster, the start
 * and expiry game times, a stage counter, the vanilla weather state captured when the storm
 * started, and the packed positions of temporary water blocks. get loads the data from the level's
 * data storage under ID, or creates it. start fills the record, advanceInvocation and
 * addTemporaryWater change it, and clear resets it. Each mutator calls setDirty so that save
 * writes the NBT, and load reads back the same keys that save writes.
 */
package br.com.valmetor.goetia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class CumulonimbusWorldData extends SavedData {
    private static final String ID = "goetia_cumulonimbus";
    /**
     * This is the upper bound on tracked water positions. addTemporaryWater refuses to add more
     * once the list holds this many.
     */
    private static final int MAX_TEMPORARY_WATER = 300;

    private BlockPos center = BlockPos.ZERO;
    private UUID casterUuid;
    /**
     * Both times use -1 to mean "no storm". With expiresAt at -1, active is false for every game
     * time of -1 or more.
     */
    private long startedAt = -1;
    private long expiresAt = -1;
    private int invocationStage;
    private boolean savedVanillaWeather;
    private boolean wasRainingBefore;
    private boolean wasThunderingBefore;
    private int previousClearWeatherTime;
    private int previousRainTime;
    private int previousThunderTime;
    /**
     * Positions are stored as BlockPos.asLong values, which keeps the list directly convertible to
     * the long array used in NBT.
     */
    private final List<Long> temporaryWater = new ArrayList<>();

    public static CumulonimbusWorldData get(ServerLevel level) {
        // computeIfAbsent builds an empty instance when nothing is saved yet. Otherwise it runs
        // load on the stored tag.
        return level.getDataStorage().computeIfAbsent(
                new Factory<>(CumulonimbusWorldData::new, CumulonimbusWorldData::load),
                ID);
    }

    private static CumulonimbusWorldData load(
            CompoundTag tag,
            HolderLookup.Provider registries) {
        CumulonimbusWorldData data = new CumulonimbusWorldData();
        data.center = BlockPos.of(tag.getLong("Center"));
        // save writes Caster only when it is non-null. This check keeps casterUuid null for data
        // that was cleared before saving.
        if (tag.hasUUID("Caster")) {
            data.casterUuid = tag.getUUID("Caster");
        }
        data.startedAt = tag.getLong("StartedAt");
        data.expiresAt = tag.getLong("ExpiresAt");
        data.invocationStage = tag.getInt("InvocationStage");
        data.savedVanillaWeather = tag.getBoolean("SavedVanillaWeather");
        data.wasRainingBefore = tag.getBoolean("WasRainingBefore");
        data.wasThunderingBefore = tag.getBoolean("WasThunderingBefore");
        data.previousClearWeatherTime = tag.getInt("PreviousClearWeatherTime");
        data.previousRainTime = tag.getInt("PreviousRainTime");
        data.previousThunderTime = tag.getInt("PreviousThunderTime");
        for (long packed : tag.getLongArray("TemporaryWater")) {
            data.temporaryWater.add(packed);
        }
        return data;
    }

    public boolean active(long gameTime) {
        // The comparison is strict. With expiresAt at 1000, the storm is active at tick 999 and
        // inactive at tick 1000.
        return expiresAt > gameTime;
    }

    public BlockPos center() {
        return center;
    }

    public UUID casterUuid() {
        return casterUuid;
    }

    public long startedAt() {
        return startedAt;
    }

    public long expiresAt() {
        return expiresAt;
    }

    public int invocationStage() {
        return invocationStage;
    }

    public List<Long> temporaryWater() {
        // Callers get an unmodifiable copy, so they can only change the stored list through
        // addTemporaryWater or clear.
        return List.copyOf(temporaryWater);
    }

    public boolean hasTemporaryWater() {
        return !temporaryWater.isEmpty();
    }

    public boolean hasSavedVanillaWeather() {
        return savedVanillaWeather;
    }

    public boolean wasRainingBefore() {
        return wasRainingBefore;
    }

    public boolean wasThunderingBefore() {
        return wasThunderingBefore;
    }

    public int previousClearWeatherTime() {
        return previousClearWeatherTime;
    }

    public int previousRainTime() {
        return previousRainTime;
    }

    public int previousThunderTime() {
        return previousThunderTime;
    }

    public void start(
            BlockPos stormCenter,
            UUID caster,
            long startTime,
            long endTime,
            boolean raining,
            boolean thundering,
            int clearWeatherTime,
            int rainTime,
            int thunderTime) {
        // The position is made immutable so that a mutable BlockPos passed in cannot change the
        // stored centre later. start leaves temporaryWater as it is. Only clear empties it.
        this.center = stormCenter.immutable();
        this.casterUuid = caster;
        this.startedAt = startTime;
        this.expiresAt = endTime;
        this.invocationStage = 0;
        this.savedVanillaWeather = true;
        this.wasRainingBefore = raining;
        this.wasThunderingBefore = thundering;
        this.previousClearWeatherTime = clearWeatherTime;
        this.previousRainTime = rainTime;
        this.previousThunderTime = thunderTime;
        setDirty();
    }

    public void advanceInvocation() {
        invocationStage++;
        setDirty();
    }

    public boolean addTemporaryWater(BlockPos pos) {
        // A full list or a position already present returns false without marking the data dirty.
        // The contains check is a linear scan, bounded by the 300-entry cap.
        if (temporaryWater.size() >= MAX_TEMPORARY_WATER
                || temporaryWater.contains(pos.asLong())) {
            return false;
        }
        temporaryWater.add(pos.asLong());
        setDirty();
        return true;
    }

    /**
     * The reset values match the field defaults, except that center keeps its last position.
     */
    public void clear() {
        casterUuid = null;
        startedAt = -1;
        expiresAt = -1;
        invocationStage = 0;
        savedVanillaWeather = false;
        wasRainingBefore = false;
        wasThunderingBefore = false;
        previousClearWeatherTime = 0;
        previousRainTime = 0;
        previousThunderTime = 0;
        temporaryWater.clear();
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLong("Center", center.asLong());
        if (casterUuid != null) {
            tag.putUUID("Caster", casterUuid);
        }
        tag.putLong("StartedAt", startedAt);
        tag.putLong("ExpiresAt", expiresAt);
        tag.putInt("InvocationStage", invocationStage);
        tag.putBoolean("SavedVanillaWeather", savedVanillaWeather);
        tag.putBoolean("WasRainingBefore", wasRainingBefore);
        tag.putBoolean("WasThunderingBefore", wasThunderingBefore);
        tag.putInt("PreviousClearWeatherTime", previousClearWeatherTime);
        tag.putInt("PreviousRainTime", previousRainTime);
        tag.putInt("PreviousThunderTime", previousThunderTime);
        // The boxed list is copied into a primitive array because putLongArray takes a long[].
        long[] savedWater = new long[temporaryWater.size()];
        for (int index = 0; index < temporaryWater.size(); index++) {
            savedWater[index] = temporaryWater.get(index);
        }
        tag.putLongArray("TemporaryWater", savedWater);
        return tag;
    }
}
