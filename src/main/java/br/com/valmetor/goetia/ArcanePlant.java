/*
 * Defines an immutable plant species read from JSON, with base values for its genes. fromJson
 * fills in every PlantGene, taking integers from an optional "genes" object and falling back to
 * 50. It also supplies defaults for element, rarity and hint, while "id" and "name" must be
 * present.
 */
package br.com.valmetor.goetia;

import com.google.gson.JsonObject;

import java.util.EnumMap;

public record ArcanePlant(String id, String displayName, String element, PlantMutation rarity, String hint, EnumMap<PlantGene, Integer> baseGenes) {
    /**
     * Falls back to 50 when the map lacks the gene, for example when the record is built directly
     * rather than through fromJson.
     */
    public int gene(PlantGene gene) { return baseGenes.getOrDefault(gene, 50); }

    public static ArcanePlant fromJson(JsonObject json) {
        EnumMap<PlantGene, Integer> genes = new EnumMap<>(PlantGene.class);
        JsonObject supplied = json.has("genes") && json.get("genes").isJsonObject() ? json.getAsJsonObject("genes") : new JsonObject();
        for (PlantGene gene : PlantGene.values()) genes.put(gene, supplied.has(gene.id()) ? supplied.get(gene.id()).getAsInt() : 50);
        return new ArcanePlant(json.get("id").getAsString(), json.get("name").getAsString(), json.has("element") ? json.get("element").getAsString() : "Terra", PlantMutation.byId(json.has("rarity") ? json.get("rarity").getAsString() : "COMUM"), json.has("hint") ? json.get("hint").getAsString() : "Esta espécie ainda guarda segredos.", genes);
    }
}
