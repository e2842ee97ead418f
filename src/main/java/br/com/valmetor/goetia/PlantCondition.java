/*
 * A crossing condition is only an id string, tested against the world, the catalyst, an optional
 * spirit sigil and the table's mana. PlantCross builds it from JSON, and any unlisted id, none
 * included, always passes.
 */
package br.com.valmetor.goetia;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Condições de cruzamento lidas por dados e aplicadas sobre contexto do mundo. */
public record PlantCondition(String id) {
    public static final PlantCondition NONE = new PlantCondition("none");

    public boolean matches(
            ServerLevel level, BlockPos pos, PlantCatalyst catalyst,
            Optional<Spirits.Spirit> sigil, int tableMana) {
        // Time within the 24000-tick day cycle, so elapsed days don't matter; e.g. a day time of
        // 37000 gives 13000, which counts as night.
        long day = level.getDayTime() % 24_000L;
        return switch (id) {
            // Night wraps past midnight, covering 13000 through 23999 and then 0 through 1000.
            case "night" -> day >= 13_000L || day <= 1_000L;
            case "full_moon" -> level.getMoonPhase() == 0;
            case "new_moon" -> level.getMoonPhase() == 4;
            // Any one of three sources satisfies mana: a MANA catalyst, at least 400 table mana,
            // or an aura node with the MANA aspect at this position.
            case "mana" -> catalyst == PlantCatalyst.MANA
                    || tableMana >= 400
                    || ArcaneNodeWorldData.auraAt(level, pos)
                            .map(aura -> aura.aspect() == NodeAspect.MANA)
                            .orElse(false);
            case "hot" -> level.getBiome(pos).value().getBaseTemperature() >= 1.0F
                    || level.dimension().equals(Level.NETHER);
            case "fire_sigil" -> sigil.map(s -> s.affinity() == Spirits.Affinity.FOGO).orElse(false);
            case "blood" -> catalyst == PlantCatalyst.SANGUE;
            case "goetia" -> sigil.isPresent();
            default -> true;
        };
    }
}
