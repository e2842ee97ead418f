// Stand-in for Minecraft's RecipeManager: the recipes from data/*/recipe/*.json on the classpath (read through each registered
// serializer's codec, or the stand-in's smelting and shapeless crafting readers) plus the vanilla smelting recipes it knows; found by type and input.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();
    private int serializersSeen = -1;

    public RecipeManager() {}

    /** The recipes, loaded on first use and again when more serializers have been registered since. */
    public Collection<RecipeHolder<?>> getRecipes() {
        if (serializersSeen != BuiltInRegistries.RECIPE_SERIALIZER.size()) load();
        return recipes.values();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        getRecipes();
        return Optional.ofNullable(recipes.get(id));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> list = new ArrayList<>();
        for (RecipeHolder<?> h : getRecipes()) if (h.value().getType() == type) list.add((RecipeHolder<T>) h);
        return list;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) return Optional.empty();
        for (RecipeHolder<T> h : getAllRecipesFor(type)) if (h.value().matches(input, level)) return Optional.of(h);
        return Optional.empty();
    }

    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getRecipesFor(RecipeType<T> type, I input, Level level) {
        // Keeps load order, whereas Minecraft sorts these matches by the result item's description
        // id.
        return getAllRecipesFor(type).stream().filter(h -> h.value().matches(input, level)).toList();
    }

    /** (Re)reads every recipe. */
    public void load() {
        serializersSeen = BuiltInRegistries.RECIPE_SERIALIZER.size();
        recipes.clear();
        // A fixed list of sixteen furnace recipes, each cooking for 200 ticks, stands in for
        // Minecraft's full vanilla data pack set; a recipe file with the same id replaces one,
        // since add overwrites by id.
        vanillaSmelting("iron_ingot_from_smelting_raw_iron", Items.RAW_IRON, Items.IRON_INGOT, 0.7F);
        vanillaSmelting("iron_ingot_from_smelting_iron_ore", Items.IRON_ORE, Items.IRON_INGOT, 0.7F);
        vanillaSmelting("iron_ingot_from_smelting_deepslate_iron_ore", Items.DEEPSLATE_IRON_ORE, Items.IRON_INGOT, 0.7F);
        vanillaSmelting("gold_ingot_from_smelting_raw_gold", Items.RAW_GOLD, Items.GOLD_INGOT, 1.0F);
        vanillaSmelting("copper_ingot_from_smelting_raw_copper", Items.RAW_COPPER, Items.COPPER_INGOT, 0.7F);
        vanillaSmelting("glass", Items.SAND, Items.GLASS, 0.1F);
        vanillaSmelting("stone", Items.COBBLESTONE, Items.STONE, 0.1F);
        vanillaSmelting("charcoal", Items.OAK_LOG, Items.CHARCOAL, 0.15F);
        vanillaSmelting("cooked_beef", Items.BEEF, Items.COOKED_BEEF, 0.35F);
        vanillaSmelting("cooked_porkchop", Items.PORKCHOP, Items.COOKED_PORKCHOP, 0.35F);
        vanillaSmelting("cooked_chicken", Items.CHICKEN, Items.COOKED_CHICKEN, 0.35F);
        vanillaSmelting("baked_potato", Items.POTATO, Items.BAKED_POTATO, 0.35F);
        vanillaSmelting("brick", Items.CLAY_BALL, Items.BRICK, 0.3F);
        vanillaSmelting("dried_kelp_from_smelting", Items.KELP, Items.DRIED_KELP, 0.1F);
        vanillaSmelting("popped_chorus_fruit", Items.CHORUS_FRUIT, Items.POPPED_CHORUS_FRUIT, 0.1F);
        vanillaSmelting("smooth_stone", Items.STONE, Items.SMOOTH_STONE, 0.1F);
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader() != null ? Thread.currentThread().getContextClassLoader() : RecipeManager.class.getClassLoader();
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) scan(roots.nextElement());
        } catch (IOException e) {
            throw new IllegalStateException("Could not list the recipe files", e);
        }
    }

    private void vanillaSmelting(String id, Item input, Item result, float xp) {
        add(ResourceLocation.withDefaultNamespace(id), new SmeltingRecipe("", Ingredient.of(input), new ItemStack(result), xp, 200));
    }

    private void add(ResourceLocation id, Recipe<?> recipe) { recipes.put(id, new RecipeHolder<>(id, recipe)); }

    private void scan(URL root) throws IOException {
        if ("file".equals(root.getProtocol())) {
            Path base;
            try { base = Paths.get(root.toURI()); } catch (URISyntaxException e) { throw new IOException(e); }
            try (Stream<Path> files = Files.walk(base)) {
                for (Path p : files.filter(Files::isRegularFile).toList()) {
                    String rel = base.relativize(p).toString().replace('\\', '/');
                    try (InputStream in = Files.newInputStream(p)) { read(rel, in); }
                }
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection conn = (JarURLConnection) root.openConnection();
            try (JarFile jar = new JarFile(conn.getJarFileURL().getPath())) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry e = entries.nextElement();
                    if (!e.isDirectory() && e.getName().startsWith("data/")) {
                        try (InputStream in = jar.getInputStream(e)) { read(e.getName().substring(5), in); }
                    }
                }
            }
        }
    }

    /** rel: NAMESPACE/recipe/PATH.json */
    private void read(String rel, InputStream in) throws IOException {
        int slash = rel.indexOf('/');
        if (slash < 0 || !rel.endsWith(".json") || !rel.startsWith("recipe/", slash + 1)) return;
        String namespace = rel.substring(0, slash);
        String path = rel.substring(slash + 8, rel.length() - 5);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, path);
        // A malformed file, or one without a type, throws out of load and stops it, whereas
        // Minecraft logs that recipe and goes on with the rest.
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
        RecipeSerializer<?> serializer = type.equals(ResourceLocation.withDefaultNamespace("smelting")) ? SmeltingRecipe.SERIALIZER
                : type.equals(ResourceLocation.withDefaultNamespace("crafting_shapeless")) ? ShapelessRecipe.SERIALIZER
                : BuiltInRegistries.RECIPE_SERIALIZER.get(type);
        if (serializer == null) {
            System.err.println("[RecipeManager] skipping " + id + ": no serializer " + type);
            return;
        }
        add(id, serializer.codec().decode(json));
    }

    /**
     * Any category field is ignored; Minecraft reads it.
     */
    static SmeltingRecipe readSmelting(JsonObject json) {
        return new SmeltingRecipe(json.has("group") ? json.get("group").getAsString() : "", ingredient(json.get("ingredient")),
                result(json.get("result")), json.has("experience") ? json.get("experience").getAsFloat() : 0.0F,
                json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200);
    }

    static ShapelessRecipe readShapeless(JsonObject json) {
        List<Ingredient> ingredients = new ArrayList<>();
        // No check on the ingredient count: Minecraft rejects a shapeless recipe with no
        // ingredients or more than nine, and drops empty ones.
        for (JsonElement ing : json.getAsJsonArray("ingredients")) ingredients.add(ingredient(ing));
        return new ShapelessRecipe(json.has("group") ? json.get("group").getAsString() : "", result(json.get("result")), ingredients);
    }

    /** An ingredient: {"item": ID} or {"tag": ID} (of a list, the first). */
    private static Ingredient ingredient(JsonElement ing) {
        // Of a JSON list only the first entry counts, whereas Minecraft accepts an item that
        // matches any entry.
        JsonObject ingredient = ing.isJsonArray() ? ing.getAsJsonArray().get(0).getAsJsonObject() : ing.getAsJsonObject();
        return ingredient.has("tag")
                ? Ingredient.of(TagKey.create(Registries.ITEM, ResourceLocation.parse(ingredient.get("tag").getAsString())))
                : Ingredient.of(BuiltInRegistries.ITEM.get(ResourceLocation.parse(ingredient.get("item").getAsString())));
    }

    /** A result: {"id": ID, "count": N} or a bare id. */
    private static ItemStack result(JsonElement res) {
        if (res.isJsonObject()) {
            JsonObject r = res.getAsJsonObject();
            return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(r.get("id").getAsString())), r.has("count") ? r.get("count").getAsInt() : 1);
        }
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(res.getAsString())));
    }
}
