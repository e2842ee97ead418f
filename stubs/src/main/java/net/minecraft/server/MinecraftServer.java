// Stand-in for Minecraft's MinecraftServer: the levels by key, the player list, game rules, resources and the server tick.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final ResourceManager resourceManager = new ResourceManager();
    private final StructureTemplateManager structureManager = new StructureTemplateManager(resourceManager);
    private final RecipeManager recipeManager = new RecipeManager();
    private final long seed;
    private int tickCount;

    /** A server with the overworld, the nether and the end. */
    public MinecraftServer(long seed) {
        this.seed = seed;
        createLevel(Level.OVERWORLD, DimensionType.OVERWORLD);
        createLevel(Level.NETHER, DimensionType.NETHER);
        createLevel(Level.END, DimensionType.END);
    }

    /** Adds (or returns) the level with this key. */
    public ServerLevel createLevel(ResourceKey<Level> key, DimensionType type) {
        return levels.computeIfAbsent(key, k -> new ServerLevel(this, k, type, seed));
    }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return List.copyOf(levels.values()); }
    public Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }
    public PlayerList getPlayerList() { return playerList; }
    public int getPlayerCount() { return playerList.getPlayerCount(); }
    public GameRules getGameRules() { return gameRules; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public StructureTemplateManager getStructureManager() { return structureManager; }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }
    public long getWorldSeed() { return seed; }
    public int getTickCount() { return tickCount; }
    public boolean isSameThread() { return true; }
    public boolean isDedicatedServer() { return false; }
    /**
     * Runs the task at once on the calling thread. Minecraft's server queues tasks that come from
     * other threads onto its own thread, and isSameThread is false on those threads.
     */
    public void execute(Runnable task) { task.run(); }

    /** One server tick: every level ticks (time, weather, blocks, block entities, entities and players in it). */
    public void tickServer() {
        tickCount++;
        for (ServerLevel level : List.copyOf(levels.values())) level.tick();
    }
    public List<ServerPlayer> players() { return playerList.getPlayers(); }

    private final Map<net.minecraft.resources.ResourceLocation, net.minecraft.world.level.storage.loot.LootTable> lootTables = new LinkedHashMap<>();
    /** The loot table with this id, read from data/NS/loot_table/PATH.json (empty without one); loading it (once) posts LootTableLoadEvent so handlers can add pools. */
    public net.minecraft.world.level.storage.loot.LootTable getLootTable(net.minecraft.resources.ResourceLocation id) {
        // Tables load on first request and are then cached per id, so LootTableLoadEvent fires at
        // that moment, once per id. In NeoForge the event fires for each table while data loads,
        // and tables are looked up by ResourceKey.
        net.minecraft.world.level.storage.loot.LootTable table = lootTables.get(id);
        if (table == null) {
            net.neoforged.neoforge.event.LootTableLoadEvent event = new net.neoforged.neoforge.event.LootTableLoadEvent(id, new net.minecraft.world.level.storage.loot.LootTable(readLootPools(id)));
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(event);
            table = event.getTable();
            lootTables.put(id, table);
        }
        return table;
    }
    /** The pools of the table's file: their rolls and their item entries (name, weight); other entries and conditions are not read. */
    private List<net.minecraft.world.level.storage.loot.LootPool> readLootPools(net.minecraft.resources.ResourceLocation id) {
        List<net.minecraft.world.level.storage.loot.LootPool> pools = new java.util.ArrayList<>();
        var resource = resourceManager.getResource(id.withPath("loot_table/" + id.getPath() + ".json"));
        if (resource.isEmpty()) return pools;
        try (java.io.Reader in = resource.get().openAsReader()) {
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
            for (com.google.gson.JsonElement p : json.has("pools") ? json.getAsJsonArray("pools") : new com.google.gson.JsonArray()) {
                com.google.gson.JsonObject pool = p.getAsJsonObject();
                // Here rolls must be a plain number, and bonus_rolls and entry functions are never
                // read, unlike Minecraft, which also accepts number providers such as uniform
                // ranges.
                var builder = net.minecraft.world.level.storage.loot.LootPool.lootPool().setRolls(pool.has("rolls") ? pool.get("rolls").getAsInt() : 1);
                for (com.google.gson.JsonElement e : pool.getAsJsonArray("entries")) {
                    com.google.gson.JsonObject entry = e.getAsJsonObject();
                    if (!entry.get("type").getAsString().equals("minecraft:item")) continue;
                    builder.add(net.minecraft.world.level.storage.loot.entries.LootItem.lootTableItem(net.minecraft.core.registries.BuiltInRegistries.ITEM.get(
                            net.minecraft.resources.ResourceLocation.parse(entry.get("name").getAsString()))).setWeight(entry.has("weight") ? entry.get("weight").getAsInt() : 1));
                }
                pools.add(builder.build());
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read loot table " + id, e);
        }
        return pools;
    }
    /** Rolls every pool of the table with the random source and returns the stacks. */
    public List<net.minecraft.world.item.ItemStack> rollLootTable(net.minecraft.resources.ResourceLocation id, net.minecraft.util.RandomSource random) {
        List<net.minecraft.world.item.ItemStack> out = new java.util.ArrayList<>();
        for (net.minecraft.world.level.storage.loot.LootPool pool : getLootTable(id).getPools()) pool.addRandomItems(out::add, random);
        return out;
    }
}
