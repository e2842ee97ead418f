// Stand-in for Minecraft's Biome: a biome's climate values.
package net.minecraft.world.level.biome;

public class Biome {
    private final float temperature;
    private final boolean hasPrecipitation;
    public Biome(float temperature, boolean hasPrecipitation) { this.temperature = temperature; this.hasPrecipitation = hasPrecipitation; }
    public float getBaseTemperature() { return temperature; }
    public boolean hasPrecipitation() { return hasPrecipitation; }
}
