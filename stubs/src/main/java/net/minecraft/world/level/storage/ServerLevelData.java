// Stand-in for Minecraft's ServerLevelData: a server level's time, weather and spawn values.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

public class ServerLevelData {
    private long gameTime;
    private long dayTime;
    private boolean raining, thundering;
    private int rainTime, thunderTime, clearWeatherTime;
    private BlockPos spawn = new BlockPos(0, 64, 0);

    public long getGameTime() { return gameTime; }
    public void setGameTime(long t) { gameTime = t; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long t) { dayTime = t; }
    public boolean isRaining() { return raining; }
    public void setRaining(boolean b) { raining = b; }
    public boolean isThundering() { return thundering; }
    public void setThundering(boolean b) { thundering = b; }
    public int getRainTime() { return rainTime; }
    public void setRainTime(int t) { rainTime = t; }
    public int getThunderTime() { return thunderTime; }
    public void setThunderTime(int t) { thunderTime = t; }
    public int getClearWeatherTime() { return clearWeatherTime; }
    public void setClearWeatherTime(int t) { clearWeatherTime = t; }
    public BlockPos getSpawnPos() { return spawn; }
    /**
     * The angle is ignored in this stub, whereas Minecraft also stores it as the spawn angle.
     */
    public void setSpawn(BlockPos pos, float angle) { spawn = pos; }
}
