/*
 * Keeps the herbology species table, the list of plant crosses and the roll probabilities in
 * shared static state, seeded with built-in species and replaced from two JSON resources. Server
 * code calls ensureLoaded, which runs reload once; after that, reads come only from memory unless
 * reload is called directly. Readers get unmodifiable snapshot lists or an Optional lookup by id.
 * A resource that is missing, fails to parse or yields nothing leaves the previous contents in
 * place, so the built-in species survive without plants.json, and crosses stay empty until
 * crosses.json supplies some.
 */
package br.com.valmetor.goetia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class HerbologyDefinitions {
    /**
     * HerbologyEngine reads common, hybrid and mutation as the widths of consecutive bands of one
     * random roll; the defaults add up to 1.0 (0.70 + 0.20 + 0.09 + 0.01).
     */
    public record Probabilities(float common, float hybrid, float mutation, float rare) {
    }

    private static final ResourceLocation PLANTS = ResourceLocation.fromNamespaceAndPath("goetia", "herbology/plants.json");
    private static final ResourceLocation CROSSES = ResourceLocation.fromNamespaceAndPath("goetia", "herbology/crosses.json");
    /**
     * Keyed by plant id and kept in insertion order, so plants() lists species in load order and
     * plants().get(0), the fallback in HerbologySeedData.seed, is the first species loaded
     * (mandrake with the built-in table).
     */
    private static final Map<String, ArcanePlant> SPECIES = new LinkedHashMap<>();
    private static final List<PlantCross> CROSSES_LIST = new ArrayList<>();
    /**
     * Replaced as a whole when crosses.json has a "probabilities" object; a later reload without
     * that object keeps the last values instead of returning to these defaults.
     */
    private static Probabilities probabilities = new Probabilities(0.70F, 0.20F, 0.09F, 0.01F);
    /**
     * Set at the end of every reload, even when both resources failed, so ensureLoaded never
     * retries; being static, it is shared by every level.
     */
    private static boolean loaded;

    static {
        // Runs at class initialisation so plant lookups work before any resource has been read.
        registerFallbacks();
    }

    private HerbologyDefinitions() {
    }

    /**
     * The first call, from any level, loads from that level's server resource manager.
     */
    public static void ensureLoaded(ServerLevel level) {
        if (loaded) return;
        reload(level.getServer().getResourceManager());
    }

    /**
     * Parses into local collections and swaps each into the shared state only when non-empty, so a
     * bad file cannot blank out working data.
     */
    public static void reload(ResourceManager resources) {
        Map<String, ArcanePlant> plants = new LinkedHashMap<>();
        List<PlantCross> crosses = new ArrayList<>();
        try {
            readObject(resources, PLANTS).ifPresent(root -> {
                for (JsonElement element : root.getAsJsonArray("plants")) {
                    ArcanePlant plant = ArcanePlant.fromJson(element.getAsJsonObject());
                    plants.put(plant.id(), plant);
                }
            });
        } catch (Exception ignored) {
            // A missing "plants" array or any malformed element throws here and discards every
            // plant parsed so far, so a partly broken file never replaces the table.
            plants.clear();
        }
        try {
            readObject(resources, CROSSES).ifPresent(root -> {
                if (root.has("probabilities")) {
                    JsonObject value = root.getAsJsonObject("probabilities");
                    // Assigned straight to the shared field inside the try, so if a later cross
                    // entry fails, the new probabilities stay while the crosses are discarded; a
                    // missing key throws and also discards the crosses.
                    probabilities = new Probabilities(value.get("common").getAsFloat(), value.get("hybrid").getAsFloat(),
                            value.get("mutation").getAsFloat(), value.get("rare").getAsFloat());
                }
                for (JsonElement element : root.getAsJsonArray("crosses")) {
                    crosses.add(PlantCross.fromJson(element.getAsJsonObject()));
                }
            });
        } catch (Exception ignored) {
            crosses.clear();
        }
        // An empty result keeps the current species, including the built-in ones.
        if (!plants.isEmpty()) {
            SPECIES.clear();
            SPECIES.putAll(plants);
        }
        if (!crosses.isEmpty()) {
            CROSSES_LIST.clear();
            CROSSES_LIST.addAll(crosses);
        }
        loaded = true;
    }

    /**
     * Returns empty for a missing resource, a read error or a root that is not a JSON object;
     * try-with-resources closes the reader in each case.
     */
    private static Optional<JsonObject> readObject(ResourceManager resources, ResourceLocation id) {
        try {
            Optional<Resource> found = resources.getResource(id);
            if (found.isEmpty()) return Optional.empty();
            try (Reader reader = found.get().openAsReader()) {
                return Optional.of(JsonParser.parseReader(reader).getAsJsonObject());
            }
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }

    /**
     * Empty for any id not in the table, including the "" a stack without species data reports.
     */
    public static Optional<ArcanePlant> plant(String id) {
        return Optional.ofNullable(SPECIES.get(id));
    }

    public static List<ArcanePlant> plants() {
        return List.copyOf(SPECIES.values());
    }

    public static List<PlantCross> crosses() {
        return List.copyOf(CROSSES_LIST);
    }

    public static Probabilities probabilities() {
        return probabilities;
    }

    /**
     * Each entry becomes a COMUM plant with every gene at 50 and the same description; the ids
     * appear in the same order as SPRITE_ORDER in HerbologySeedData.
     */
    private static void registerFallbacks() {
        // Each row holds the id, the display name and a third string passed through as the plant's
        // third constructor argument.
        String[][] entries = {
                {"mandrake", "Mandrágora", "Terra"}, {"artemisia", "Artemísia", "Lua"}, {"rosemary", "Alecrim", "Ar"},
                {"sage", "Sálvia", "Espírito"}, {"lavender", "Lavanda", "Ar"}, {"rue", "Arruda", "Luz"},
                {"belladonna", "Beladona", "Trevas"}, {"wolfsbane", "Acônito / Wolfsbane", "Lua"}, {"verbena", "Verbena", "Luz"},
                {"garlic", "Alho", "Vida"}, {"myrrh", "Mirra", "Espírito"}, {"frankincense", "Olíbano", "Espírito"},
                {"laurel", "Louro", "Sol"}, {"cypress", "Cipreste", "Morte"}, {"rose", "Rosa", "Vida"},
                {"snowbell", "Snowbell", "Água"}, {"water_artichoke", "Water Artichoke", "Água"},
                {"spanish_moss", "Spanish Moss", "Terra"}, {"glint_weed", "Glint Weed", "Mana"},
                {"ember_moss", "Ember Moss", "Fogo"}, {"wormwood", "Wormwood", "Trevas"},
                {"wolf_berry", "Wolf Berry", "Lua"}, {"shimmerleaf", "Shimmerleaf", "Mana"},
                {"cinderpearl", "Cinderpearl", "Fogo"}, {"blood_rose", "Blood Rose", "Sangue"},
                {"devils_snare", "Devil's Snare", "Trevas"}, {"gillyweed", "Gillyweed", "Água"},
                {"venomous_tentacula", "Venomous Tentacula", "Trevas"}, {"silverwood", "Silverwood", "Mana"},
                {"greatwood", "Greatwood", "Terra"}, {"rowan", "Rowan", "Luz"}, {"hawthorn", "Hawthorn", "Espírito"},
                {"alder", "Alder", "Água"}, {"mountain_ash", "Mountain Ash", "Ar"},
                {"lunar_mandrake", "Mandrágora Lunar", "Lua"}, {"lupine_mandrake", "Mandrágora Lupina", "Lua"},
                {"shadow_mandrake", "Mandrágora Sombria", "Trevas"}, {"blood_mandrake", "Mandrágora Sanguínea", "Sangue"},
                {"arcane_mandrake", "Mandrágora Arcana", "Mana"}, {"lunar_artemisia", "Artemísia Lunar", "Lua"},
                {"moon_flower", "Flor da Lua", "Lua"}, {"sanguine_rose", "Rosa Sanguínea", "Sangue"},
                {"vampiric_rose", "Rosa Vampírica", "Sangue"}, {"wild_wolfsbane", "Wolfsbane Selvagem", "Lua"},
                {"lupine_moon_flower", "Flor da Lua Lupina", "Lua"}, {"fenrir_heart", "Coração de Fenrir", "Lua"},
                {"arcane_shimmerleaf", "Shimmerleaf Arcana", "Mana"}, {"mana_flower", "Flor de Mana", "Mana"},
                {"astral_flower", "Flor Astral", "Mana"}, {"cinder_moss", "Cinder Moss", "Fogo"},
                {"infernal_flower", "Flor Infernal", "Fogo"}, {"ember_heart", "Coração de Brasa", "Fogo"},
                {"goetic_bloom", "Flor Goética", "Espírito"}
        };
        for (String[] entry : entries) {
            // A new map per species so no two plants share one gene map.
            EnumMap<PlantGene, Integer> genes = new EnumMap<>(PlantGene.class);
            for (PlantGene gene : PlantGene.values()) genes.put(gene, 50);
            SPECIES.put(entry[0], new ArcanePlant(entry[0], entry[1], entry[2], PlantMutation.COMUM,
                    "Esta espécie parece reagir ao ambiente.", genes));
        }
    }
}
