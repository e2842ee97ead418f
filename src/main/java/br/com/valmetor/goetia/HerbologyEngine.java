/*
 * Decides what a deliberate crossing yields and lets neighbouring herbs pollinate each other.
 * cross keeps the crosses that match both parents and whose condition holds, then compares one
 * random roll against three rising thresholds built from the configured probabilities plus
 * catalyst and sigil bonuses. tryNaturalPollination scans nearby herbs and drops at most one
 * hybrid seed. Both call ensureLoaded first so crosses() reads loaded definitions.
 */
package br.com.valmetor.goetia;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public final class HerbologyEngine {
    public static final int HYBRIDIZATION_MANA_COST = 50;

    private HerbologyEngine() {
    }

    public static ItemStack cross(ServerLevel level, BlockPos pos, ItemStack first, ItemStack second, ItemStack catalystStack,
                                  int tableMana, RandomSource random) {
        HerbologyDefinitions.ensureLoaded(level);
        String firstSpecies = HerbologySeedData.species(first);
        String secondSpecies = HerbologySeedData.species(second);
        PlantCatalyst catalyst = PlantCatalyst.of(catalystStack);
        Optional<Spirits.Spirit> sigil = GoetiaPlantAffinity.nearbySigil(level, pos);
        // Only crosses naming both parent species are kept; their conditions are then tested
        // against this table's position, catalyst, nearby sigil and mana.
        List<PlantCross> parents = HerbologyDefinitions.crosses().stream().filter(cross -> cross.matchesParents(firstSpecies, secondSpecies)).toList();
        List<PlantCross> eligible = parents.stream()
                .filter(cross -> cross.condition().matches(level, pos, catalyst, sigil, tableMana))
                .toList();
        HerbologyDefinitions.Probabilities base = HerbologyDefinitions.probabilities();
        // The catalyst adds 0 to 0.12, and the sigil's mutation bonus is taken as a percentage, so
        // a bonus of 5 adds 0.05.
        float bonus = catalystBonus(catalyst) + GoetiaPlantAffinity.mutationBonus(sigil) / 100F;
        // With the defaults and bonus 0 the limits are 0.70, 0.90 and 0.99; with a MANA catalyst
        // and a sigil bonus of 0 (bonus 0.12) they are max(0.35, 0.646) = 0.646, min(0.92, 0.966)
        // = 0.92 and min(0.99, 1.052) = 0.99, so the top tier stays at 1%.
        float commonLimit = Math.max(0.35F, base.common() - bonus * 0.45F);
        float hybridLimit = Math.min(0.92F, commonLimit + base.hybrid() + bonus);
        float mutationLimit = Math.min(0.99F, hybridLimit + base.mutation() + bonus * 0.35F);
        float roll = random.nextFloat();

        // Roll tiers: below commonLimit copies a parent, then hybrid, raised mutation, and finally the top rarity.
        if (eligible.isEmpty() || roll < commonLimit) {
            // With no eligible cross the roll does not matter; either parent is copied with even
            // odds, keeping all of its data, including generation.
            return HerbologySeedData.copySeed(random.nextBoolean() ? first : second);
        }
        // The cross is chosen uniformly, independent of the roll.
        PlantCross selected = eligible.get(random.nextInt(eligible.size()));
        // raise stops at ARCANA; the top band gives GOETICA only when a sigil is nearby, otherwise
        // ARCANA.
        PlantMutation mutation = roll < hybridLimit
                ? selected.mutation()
                : roll < mutationLimit ? raise(selected.mutation()) : sigil.isPresent() ? PlantMutation.GOETICA : PlantMutation.ARCANA;
        return HerbologySeedData.cross(first, second, selected.result(), true, mutation, random);
    }

    /**
     * Scans every herb within two blocks on x and z at the same height; conditions are tested at
     * the first herb's position with no catalyst and zero mana.
     */
    public static void tryNaturalPollination(ServerLevel level, BlockPos pos, ArcaneHerbBlockEntity first, RandomSource random) {
        HerbologyDefinitions.ensureLoaded(level);
        for (BlockPos candidate : BlockPos.betweenClosed(pos.offset(-2, 0, -2), pos.offset(2, 0, 2))) {
            if (candidate.equals(pos) || !(level.getBlockEntity(candidate) instanceof ArcaneHerbBlockEntity second)) continue;
            // Herbs without species, and pairs of the same species, never cross.
            if (first.species().isEmpty() || first.species().equals(second.species())) continue;
            ItemStack parentA = first.seed();
            ItemStack parentB = second.seed();
            List<PlantCross> matches = HerbologyDefinitions.crosses().stream()
                    .filter(cross -> cross.matchesParents(first.species(), second.species()))
                    .filter(cross -> cross.condition().matches(level, pos, PlantCatalyst.NENHUM, GoetiaPlantAffinity.nearbySigil(level, pos), 0))
                    .toList();
            if (!matches.isEmpty()) {
                PlantCross cross = matches.get(random.nextInt(matches.size()));
                // The seed drops above the first herb and the method returns, so each call yields
                // at most one seed, from the first qualifying neighbour in scan order.
                Block.popResource(level, pos.above(), HerbologySeedData.cross(parentA, parentB, cross.result(), true, cross.mutation(), random));
                return;
            }
        }
    }

    /**
     * Stronger catalysts give 0.12 and weaker ones 0.07; any other catalyst, including NENHUM,
     * gives no bonus.
     */
    private static float catalystBonus(PlantCatalyst catalyst) {
        return switch (catalyst) {
            case MANA, SANGUE, MERCURIO -> 0.12F;
            case PRATA, CINZAS, FRAGMENTO_ELEMENTAL -> 0.07F;
            default -> 0.0F;
        };
    }

    /**
     * Moves a tier up once; ARCANA and any other tier not listed stay as they are.
     */
    private static PlantMutation raise(PlantMutation mutation) {
        return switch (mutation) {
            case COMUM -> PlantMutation.INCOMUM;
            case INCOMUM -> PlantMutation.RARA;
            case RARA -> PlantMutation.EPICA;
            case EPICA -> PlantMutation.ARCANA;
            default -> mutation;
        };
    }
}
