/*
 * Saves, per level, one scheduled celestial event and the last announced day and event.
 * eventForDay resolves a day in this order: a scheduled event on that exact day wins, then a
 * 64-day cycle with a solar eclipse on day 16 and a lunar eclipse on day 48, then a full moon from
 * LunarPhase, and otherwise NORMAL. nextForecast builds on eventForDay. Each mutating method calls
 * setDirty so that storage writes the change.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class CelestialWorldData extends SavedData {
    private static final String ID = "goetia_celestial_cycle";

    private long scheduledDay = -1L;
    private String scheduledEvent = "";
    /**
     * Long.MIN_VALUE keeps the first markAnnounced call from matching a real day.
     */
    private long announcedDay = Long.MIN_VALUE;
    private String announcedEvent = "";

    public static CelestialWorldData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(CelestialWorldData::new, CelestialWorldData::load),
                ID);
    }

    private static CelestialWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        CelestialWorldData data = new CelestialWorldData();
        data.scheduledDay = tag.getLong("ScheduledDay");
        data.scheduledEvent = tag.getString("ScheduledEvent");
        data.announcedDay = tag.getLong("AnnouncedDay");
        data.announcedEvent = tag.getString("AnnouncedEvent");
        return data;
    }

    public long scheduleNextNight(ServerLevel level, CelestialEvent event) {
        // The event is scheduled for the day after the current one; for example, a day time of
        // 30000 is day 1, so day 2 is scheduled.
        this.scheduledDay = level.getDayTime() / 24000L + 1L;
        this.scheduledEvent = event.id();
        this.setDirty();
        return this.scheduledDay;
    }

    public CelestialEvent eventForDay(long day) {
        if (scheduledDay == day) {
            return CelestialEvent.byId(scheduledEvent);
        }
        // floorMod keeps negative days in the range 0 to 63, so the cycle also holds before day 0.
        if (Math.floorMod(day, 64L) == 16L) {
            return CelestialEvent.SOLAR_ECLIPSE;
        }
        if (Math.floorMod(day, 64L) == 48L) {
            return CelestialEvent.LUNAR_ECLIPSE;
        }
        return LunarPhase.fromDay(day) == LunarPhase.FULL ? CelestialEvent.FULL_MOON : CelestialEvent.NORMAL;
    }

    public Forecast nextForecast(ServerLevel level) {
        long today = level.getDayTime() / 24000L;
        // A scheduled event on today or later is reported as forced without scanning the cycle.
        if (scheduledDay >= today) {
            return new Forecast(scheduledDay, CelestialEvent.byId(scheduledEvent), true);
        }
        // The scan covers today through today+64, a full 64-day cycle, so it reaches day 16 or day
        // 48 of the cycle.
        for (long day = today; day < today + 65L; day++) {
            CelestialEvent event = eventForDay(day);
            if (event == CelestialEvent.SOLAR_ECLIPSE || event == CelestialEvent.LUNAR_ECLIPSE) {
                return new Forecast(day, event, false);
            }
        }
        return new Forecast(today + 64L, CelestialEvent.LUNAR_ECLIPSE, false);
    }

    public boolean markAnnounced(long day, CelestialEvent event) {
        // This returns false when the same day and event were already recorded, which lets callers
        // announce each event only once.
        if (announcedDay == day && announcedEvent.equals(event.id())) {
            return false;
        }
        this.announcedDay = day;
        this.announcedEvent = event.id();
        this.setDirty();
        return true;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLong("ScheduledDay", scheduledDay);
        tag.putString("ScheduledEvent", scheduledEvent);
        tag.putLong("AnnouncedDay", announcedDay);
        tag.putString("AnnouncedEvent", announcedEvent);
        return tag;
    }

    public record Forecast(long day, CelestialEvent event, boolean forced) {
    }
}
