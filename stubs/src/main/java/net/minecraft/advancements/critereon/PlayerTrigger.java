// Stand-in for Minecraft's PlayerTrigger: criteria met by a plain player moment (here "tick": the player's first tick).
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;

public class PlayerTrigger {
    public record TriggerInstance() implements CriterionTriggerInstance {
        public static Criterion<TriggerInstance> tick() {
            return new Criterion<>(ResourceLocation.withDefaultNamespace("tick"), new TriggerInstance());
        }

        @Override
        public JsonObject conditionsJson() {
            return new JsonObject();
        }
    }
}
