// Stand-in for Minecraft's CriterionTriggerInstance: the conditions of one criterion, written as JSON by data generation.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

public interface CriterionTriggerInstance {
    JsonObject conditionsJson();
}
