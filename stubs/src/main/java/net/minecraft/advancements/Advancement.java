// Stand-in for Minecraft's Advancement: parent, display and criteria of an advancement, built with Advancement.Builder and written as JSON.
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Holds an advancement's parent, display, criteria and requirement groups and writes them as JSON;
 * unlike the game's record it keeps no rewards, and toJson builds the JSON by hand rather than
 * through the game's codec.
 */
public record Advancement(Optional<ResourceLocation> parent, Optional<DisplayInfo> display,
                          Map<String, Criterion<?>> criteria, List<List<String>> requirements) {

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        parent.ifPresent(p -> json.addProperty("parent", p.toString()));
        display.ifPresent(d -> {
            JsonObject shown = new JsonObject();
            JsonObject icon = new JsonObject();
            icon.addProperty("id", BuiltInRegistries.ITEM.getKey(d.icon().getItem()).toString());
            if (d.icon().getCount() != 1) icon.addProperty("count", d.icon().getCount());
            shown.add("icon", icon);
            shown.add("title", componentJson(d.title()));
            shown.add("description", componentJson(d.description()));
            if (d.background() != null) shown.addProperty("background", d.background().toString());
            shown.addProperty("frame", d.type().getSerializedName());
            shown.addProperty("show_toast", d.showToast());
            shown.addProperty("announce_to_chat", d.announceChat());
            shown.addProperty("hidden", d.hidden());
            json.add("display", shown);
        });
        JsonObject crit = new JsonObject();
        criteria.forEach((name, c) -> crit.add(name, c.toJson()));
        json.add("criteria", crit);
        JsonArray reqs = new JsonArray();
        for (List<String> group : requirements) {
            JsonArray g = new JsonArray();
            group.forEach(g::add);
            reqs.add(g);
        }
        json.add("requirements", reqs);
        return json;
    }

    /**
     * Writes only the translation key with its arguments, or else the flattened plain text; style
     * is never written and a translatable component's siblings are dropped, unlike the game's
     * component serialisation.
     */
    private static JsonElement componentJson(Component c) {
        JsonObject json = new JsonObject();
        if (c instanceof MutableComponent m && m.isTranslatable()) {
            json.addProperty("translate", m.getKey());
            Object[] args = m.getArgs();
            if (args.length > 0) {
                JsonArray with = new JsonArray();
                for (Object a : args) with.add(a instanceof Component ac ? componentJson(ac) : new JsonPrimitive(String.valueOf(a)));
                json.add("with", with);
            }
        } else {
            json.addProperty("text", c.getString());
        }
        return json;
    }

    public static class Builder {
        private ResourceLocation parent;
        private DisplayInfo display;
        private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

        public static Builder advancement() {
            return new Builder();
        }

        public Builder parent(AdvancementHolder parent) {
            this.parent = parent.id();
            return this;
        }

        public Builder display(ItemLike icon, Component title, Component description, ResourceLocation background,
                               AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
            return display(new ItemStack(icon.asItem()), title, description, background, type, showToast, announceChat, hidden);
        }

        public Builder display(ItemStack icon, Component title, Component description, ResourceLocation background,
                               AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
            this.display = new DisplayInfo(icon, title, description, background, type, showToast, announceChat, hidden);
            return this;
        }

        public Builder addCriterion(String name, Criterion<?> criterion) {
            if (criteria.putIfAbsent(name, criterion) != null) throw new IllegalArgumentException("Duplicate criterion " + name);
            return this;
        }

        public AdvancementHolder build(ResourceLocation id) {
            if (criteria.isEmpty()) throw new IllegalStateException("Advancement " + id + " has no criteria");
            // Every criterion is required.
            List<List<String>> reqs = new ArrayList<>();
            for (String name : criteria.keySet()) reqs.add(List.of(name));
            return new AdvancementHolder(id, new Advancement(Optional.ofNullable(parent), Optional.ofNullable(display),
                    java.util.Collections.unmodifiableMap(new LinkedHashMap<>(criteria)), List.copyOf(reqs)));
        }

        public AdvancementHolder save(Consumer<AdvancementHolder> output, String id) {
            AdvancementHolder holder = build(ResourceLocation.parse(id));
            output.accept(holder);
            return holder;
        }
    }
}
