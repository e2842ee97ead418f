// Stand-in for Minecraft's Criterion: a trigger id with the trigger instance's conditions.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public record Criterion<T extends CriterionTriggerInstance>(ResourceLocation trigger, T triggerInstance) {
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("trigger", trigger.toString());
        JsonObject conditions = triggerInstance.conditionsJson();
        if (conditions.size() > 0) json.add("conditions", conditions);
        return json;
    }
}
