// Stand-in for Minecraft's integrated server: its start and loop, levels, the player, login, commands, ticks, chunk loading and the client mirror.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

final class Game {
    static final long SEED = 20261217L;
    static final int CHUNK_RADIUS = 2;

    static MinecraftServer server;
    static ServerPlayer player;
    /** The server's command dispatcher (vanilla scene commands and the mod's). */
    static final Commands COMMANDS = new Commands();
    private static int playerCount;
    private static final double TRACK_RANGE = 64.0;
    private static final Map<ServerPlayer, Set<Entity>> TRACKED = new java.util.WeakHashMap<>();

    private Game() {
    }

    static void start() {
        server = new MinecraftServer(SEED);
        for (Map.Entry<ResourceLocation, JsonObject> dim : Main.dataJson("dimension").entrySet()) {
            ResourceKey<Level> key = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, dim.getKey());
            if (server.getLevel(key) != null) continue;
            ServerLevel level = server.createLevel(key, dimensionType(dim.getValue()));
            List<BlockState> layers = layers(dim.getValue());
            if (layers != null) level.setFlatLayers(layers);
        }
        CommandDispatcher<CommandSourceStack> dispatcher = COMMANDS.getDispatcher();
        VanillaCommands.register(dispatcher);
        Main.post(new RegisterCommandsEvent(dispatcher, Commands.CommandSelection.INTEGRATED, Startup.lookup()));
        Main.post(new ServerStartedEvent(server));
        join("Player");
        track();
        mirror();
    }

    /** The dimension_type file the dimension names (its min_y, height, sky light, ceiling), else the overworld's. */
    private static DimensionType dimensionType(JsonObject dimension) {
        JsonObject type = dimension.has("type") ? Main.dataJson("dimension_type").get(ResourceLocation.parse(dimension.get("type").getAsString())) : null;
        if (type == null) return DimensionType.OVERWORLD;
        int minY = type.has("min_y") ? type.get("min_y").getAsInt() : DimensionType.OVERWORLD.minY();
        int height = type.has("height") ? type.get("height").getAsInt() : DimensionType.OVERWORLD.height();
        return new DimensionType(!type.has("has_skylight") || type.get("has_skylight").getAsBoolean(),
                type.has("has_ceiling") && type.get("has_ceiling").getAsBoolean(), minY, height);
    }

    /** The flat layers of a dimension file, bottom first, one block state per y; null when it gives none. */
    private static List<BlockState> layers(JsonObject dimension) {
        JsonObject generator = dimension.getAsJsonObject("generator");
        if (generator == null || !generator.has("settings")) return null;
        JsonObject settings = generator.getAsJsonObject("settings");
        if (!settings.has("layers")) return null;
        List<BlockState> layers = new ArrayList<>();
        for (JsonElement e : settings.getAsJsonArray("layers")) {
            JsonObject layer = e.getAsJsonObject();
            BlockState state = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(layer.get("block").getAsString())).defaultBlockState();
            for (int i = 0; i < layer.get("height").getAsInt(); i++) layers.add(state);
        }
        return layers;
    }

    /** A new player at the overworld's spawn: added to the level and the player list, logged in, chunks loaded. */
    static ServerPlayer join(String name) {
        ServerLevel overworld = server.overworld();
        ServerPlayer p = new ServerPlayer(server, overworld, new com.mojang.authlib.GameProfile(
                java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)), name));
        BlockPos spawn = overworld.getSharedSpawnPos();
        p.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        server.getPlayerList().addPlayer(p);
        overworld.addNewPlayer(p);
        // The client player exists before the login handlers' packets reach the client.
        player = p;
        Client.start(p);
        Main.post(new PlayerEvent.PlayerLoggedInEvent(p));
        loadChunks(p);
        playerCount++;
        return p;
    }

    /** Replaces the acting player with a fresh one (the old one logs out). */
    static void freshPlayer(String name) {
        ServerPlayer old = player;
        server.getPlayerList().remove(old);
        old.discard();
        old.level().removeEntityFromList(old);
        join(name != null ? name : "Player" + (playerCount + 1));
        mirror();
        Main.print("You are now " + player.getName().getString() + ".");
    }

    /** Another player logs in beside the acting one, who stays online; the actions (and the client) then act for the new player. */
    static void joinBeside(String name) {
        if (server.getPlayerList().getPlayerByName(name) != null) {
            Main.print(name + " is already online.");
            return;
        }
        ServerPlayer first = player;
        join(name).teleportTo(first.serverLevel(), first.getX() + 1.0, first.getY(), first.getZ(), first.getYRot(), first.getXRot());
        afterAction();
        Main.print(name + " joined the game. You are now " + name + ".");
    }

    /** Switches the acting player, and the client that mirrors it, to another online player. */
    static void actAs(String name) {
        ServerPlayer p = server.getPlayerList().getPlayerByName(name);
        if (p == null) {
            Main.print("No player named " + name + " is online.");
            return;
        }
        player = p;
        afterAction();
        Main.print("You are now " + p.getName().getString() + ".");
    }

    /** The respawn button: a new player entity takes over (PlayerEvent.Clone) at its respawn point (PlayerRespawnEvent). */
    static void respawn() {
        ServerPlayer old = player;
        if (old.isAlive() && !old.isRemoved()) {
            Main.print("You are not dead.");
            return;
        }
        ServerLevel level = server.getLevel(old.getRespawnDimension());
        if (level == null || old.getRespawnPosition() == null) level = server.overworld();
        BlockPos at = old.getRespawnPosition() != null && level.dimension().equals(old.getRespawnDimension()) ? old.getRespawnPosition() : level.getSharedSpawnPos();
        ServerPlayer p = new ServerPlayer(server, level, old.getGameProfile());
        p.setId(old.getId());
        p.setRespawnPosition(old.getRespawnDimension(), old.getRespawnPosition(), old.getRespawnAngle(), old.isRespawnForced(), false);
        if (level.getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            for (int i = 0; i < old.getInventory().getContainerSize(); i++) p.getInventory().setItem(i, old.getInventory().getItem(i).copy());
            p.getInventory().selected = old.getInventory().selected;
            p.experienceLevel = old.experienceLevel;
            p.totalExperience = old.totalExperience;
            p.experienceProgress = old.experienceProgress;
        }
        // NeoForge keeps the "PlayerPersisted" part of the persistent data across deaths.
        if (old.getPersistentData().contains("PlayerPersisted")) {
            p.getPersistentData().put("PlayerPersisted", old.getPersistentData().getCompound("PlayerPersisted").copy());
        }
        Main.post(new PlayerEvent.Clone(p, old, true));
        old.level().removeEntityFromList(old);
        server.getPlayerList().replace(old, p);
        p.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, old.getRespawnAngle(), 0.0F);
        level.addNewPlayer(p);
        player = p;
        Client.start(p);
        Main.post(new PlayerEvent.PlayerRespawnEvent(p, false));
        loadChunks(p);
        mirror();
        Main.print("Respawned at " + at.getX() + " " + at.getY() + " " + at.getZ() + ".");
    }

    /** Stops and starts the server on the same world: the saved data stays, ServerStartedEvent is posted again. */
    static void restart() {
        Main.post(new ServerStartedEvent(server));
        afterAction();
        Main.print("Server restarted.");
    }

    /** The end of input closes the world: the server stops and unloads each level. */
    static void stop() {
        for (ServerLevel level : server.getAllLevels()) Main.post(new LevelEvent.Unload(level));
    }

    /** Runs a command line (without the slash) as the player, printing failures as the game does. */
    static void command(String line) {
        COMMANDS.performPrefixedCommand(CommandSourceStack.forEntity(player), line);
        afterAction();
    }

    /** N game ticks: the server (levels, players, entities, block entities), then the client. */
    static void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            // Player.tick does not post it: the host posts it after each player's tick.
            for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) {
                if (!p.isRemoved()) Main.post(new PlayerTickEvent.Post(p));
            }
            mirror();
            Client.tick();
        }
    }

    static void afterAction() {
        loadChunks(player);
        track();
        mirror();
    }

    /** Loads the chunks around a player that are not loaded yet (the level posts ChunkEvent.Load for each). */
    static void loadChunks(ServerPlayer p) {
        p.serverLevel().loadChunksAround(p.blockPosition(), CHUNK_RADIUS);
    }

    /** The server's entity tracking: a player starts tracking each entity that comes within range (PlayerEvent.StartTracking). */
    static void track() {
        for (ServerPlayer p : List.copyOf(server.getPlayerList().getPlayers())) {
            if (p.isRemoved()) continue;
            Set<Entity> tracked = TRACKED.computeIfAbsent(p, k -> java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>()));
            tracked.removeIf(e -> {
                boolean gone = e.isRemoved() || e.level() != p.level() || e.distanceToSqr(p) > TRACK_RANGE * TRACK_RANGE;
                if (gone) e.stopSeenByPlayer(p);
                return gone;
            });
            for (Entity e : p.level().getEntities(p, p.getBoundingBox().inflate(TRACK_RANGE))) {
                if (e.distanceToSqr(p) <= TRACK_RANGE * TRACK_RANGE && tracked.add(e)) {
                    e.startSeenByPlayer(p);
                    Main.post(new PlayerEvent.StartTracking(p, e));
                }
            }
        }
    }

    /** Copies the server player onto the client player. */
    static void mirror() {
        Client.mirror(player);
    }

    /** An enchanting table's roll: one random enchantment the item accepts, at a level from the cost; books become enchanted books. */
    static ItemStack enchantAsTable(ItemStack stack, int levels, ServerPlayer p) {
        RandomSource random = p.getRandom();
        List<Holder<Enchantment>> options = new ArrayList<>();
        boolean book = stack.is(Items.BOOK);
        if (book || stack.isEnchantable()) BuiltInRegistries.ENCHANTMENT.holders().forEach(options::add);
        ItemStack result = book ? new ItemStack(Items.ENCHANTED_BOOK, stack.getCount()) : stack.copy();
        if (!options.isEmpty()) {
            Holder<Enchantment> chosen = options.get(random.nextInt(options.size()));
            int level = Math.max(1, Math.min(chosen.value().getMaxLevel(), 1 + levels / 10));
            result.enchant(chosen, level);
        }
        return result;
    }
}
