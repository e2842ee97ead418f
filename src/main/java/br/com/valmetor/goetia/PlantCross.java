/*
 * Immutable crossing rule that pairs two parent species with a result, a rarity and a condition,
 * loaded from a JSON object.
 */
package br.com.valmetor.goetia;

import com.google.gson.JsonObject;

/** Regra pura de cruzamento botânico. */
public record PlantCross(
        String first,
        String second,
        String result,
        PlantMutation mutation,
        PlantCondition condition) {

    /**
     * Parent order is ignored, so a rule written for a+b also matches b+a.
     */
    public boolean matchesParents(String a, String b) {
        return (first.equals(a)
                && second.equals(b)) || (
                first.equals(b)
                        && second.equals(a));
    }

    /**
     * Keys a, b and result are required. A missing rarity defaults to INCOMUM and a missing
     * condition to none. An unrecognized rarity id becomes COMUM through byId.
     */
    public static PlantCross fromJson(JsonObject json) {
        return new PlantCross(
                json.get("a").getAsString(),
                json.get("b").getAsString(),
                json.get("result").getAsString(),
                PlantMutation.byId(json.has("rarity")
                        ? json.get("rarity").getAsString()
                        : "INCOMUM"),
                new PlantCondition(json.has("condition")
                        ? json.get("condition").getAsString()
                        : "none"));
    }
}
