/*
 * Names the six aspects an arcane node can carry, each with a save id, a display name, a matching
 * essentia aspect and a colour given as red, green and blue from 0 to 1. byId restores an aspect
 * from its save id. fromBiome picks one from the dimension and then from the biome's registry
 * path.
 */
package br.com.valmetor.goetia;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.Level;

public enum NodeAspect implements StringRepresentable {
    EARTH("earth", "Terra", EssentiaAspect.EARTH, 0.28F, 0.95F, 0.38F),
    FIRE("fire", "Fogo", EssentiaAspect.FIRE, 1.00F, 0.22F, 0.05F),
    AIR("air", "Ar", EssentiaAspect.AIR, 1.00F, 0.84F, 0.18F),
    WATER("water", "Água", EssentiaAspect.WATER, 0.12F, 0.58F, 1.00F),
    MANA("mana", "Mana", EssentiaAspect.MANA, 0.95F, 0.08F, 1.00F),
    DARKNESS("darkness", "Trevas", EssentiaAspect.DARKNESS, 0.38F, 0.05F, 0.65F);

    private final String id;
    private final String displayName;
    private final EssentiaAspect essentia;
    private final float red;
    private final float green;
    private final float blue;

    NodeAspect(String id, String displayName, EssentiaAspect essentia,
               float red, float green, float blue) {
        this.id = id;
        this.displayName = displayName;
        this.essentia = essentia;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public EssentiaAspect essentia() {
        return essentia;
    }

    public float red() {
        return red;
    }

    public float green() {
        return green;
    }

    public float blue() {
        return blue;
    }

    /**
     * An unknown or null id yields MANA instead of failing, so bad saved values still load.
     */
    public static NodeAspect byId(String id) {
        for (NodeAspect aspect : values()) {
            if (aspect.id.equals(id)) return aspect;
        }
        return MANA;
    }

    /**
     * Dimension checks come first, so every position in the Abyss and the Black Forest is DARKNESS
     * and every position in the Nether is FIRE. The biome path is then matched by substring in a
     * fixed order. For example, "frozen_peaks" contains "frozen" and becomes WATER before the
     * "peak" test for AIR is reached. A biome without a key gives an empty path and falls through
     * to EARTH. This method never returns MANA.
     */
    public static NodeAspect fromBiome(ServerLevel level, BlockPos position) {
        if (level.dimension().equals(AbyssPortalBlock.ABYSS)
                || level.dimension().equals(NemetonBlock.BLACK_FOREST)) {
            return DARKNESS;
        }
        if (level.dimension().equals(Level.NETHER)) return FIRE;
        String path = level.getBiome(position).unwrapKey()
                .map(key -> key.location().getPath())
                .orElse("");
        if (path.contains("dark_forest")) return DARKNESS;
        if (path.contains("ocean") || path.contains("river")
                || path.contains("swamp") || path.contains("beach")
                || path.contains("frozen")) return WATER;
        if (path.contains("desert") || path.contains("badlands")
                || path.contains("savanna")) return FIRE;
        if (path.contains("peak") || path.contains("mountain")
                || path.contains("windswept") || path.contains("grove")) return AIR;
        return EARTH;
    }
}
