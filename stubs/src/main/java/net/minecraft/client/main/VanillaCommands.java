// Stand-in for Minecraft's scene-setting commands (/give, /setblock, /summon, /tp, /time, /weather, /effect, /kill, /clear, /gamemode, /gamerule, /xp, /fillbiome, /place structure) on the server's dispatcher.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Registers the listed commands on the dispatcher, each needing permission level 2 and taking the
 * rest of the line as one greedy string that call splits on whitespace. None of them uses typed
 * Brigadier arguments as the game's commands do. A handler reports success through ok and failure
 * by throwing: an IllegalArgumentException becomes its message, and that includes a
 * NumberFormatException from a bad number. An index past the end of the list becomes "Incomplete
 * command". In both cases the command returns 0 rather than raising a syntax error as vanilla
 * does.
 */
final class VanillaCommands {
    private VanillaCommands() {
    }

    private interface Handler {
        void run(CommandSourceStack source, List<String> args) throws CommandSyntaxException;
    }

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        add(dispatcher, "give", VanillaCommands::give);
        add(dispatcher, "setblock", VanillaCommands::setblock);
        add(dispatcher, "summon", VanillaCommands::summon);
        add(dispatcher, "tp", VanillaCommands::teleport);
        add(dispatcher, "teleport", VanillaCommands::teleport);
        add(dispatcher, "time", VanillaCommands::time);
        add(dispatcher, "weather", VanillaCommands::weather);
        add(dispatcher, "effect", VanillaCommands::effect);
        add(dispatcher, "kill", VanillaCommands::kill);
        add(dispatcher, "clear", VanillaCommands::clear);
        add(dispatcher, "gamemode", VanillaCommands::gamemode);
        add(dispatcher, "gamerule", VanillaCommands::gamerule);
        add(dispatcher, "xp", VanillaCommands::experience);
        add(dispatcher, "experience", VanillaCommands::experience);
        add(dispatcher, "fillbiome", VanillaCommands::fillbiome);
        add(dispatcher, "place", VanillaCommands::place);
    }

    private static void add(CommandDispatcher<CommandSourceStack> dispatcher, String name, Handler handler) {
        dispatcher.register(Commands.literal(name).requires(s -> s.hasPermission(2))
                .executes(ctx -> call(handler, ctx, ""))
                .then(Commands.argument("args", StringArgumentType.greedyString())
                        .executes(ctx -> call(handler, ctx, StringArgumentType.getString(ctx, "args")))));
    }

    private static int call(Handler handler, CommandContext<CommandSourceStack> ctx, String args) throws CommandSyntaxException {
        List<String> list = new ArrayList<>();
        for (String s : args.trim().split("\\s+")) if (!s.isEmpty()) list.add(s);
        try {
            handler.run(ctx.getSource(), list);
            return 1;
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            ctx.getSource().sendFailure(Component.literal(e instanceof IndexOutOfBoundsException ? "Incomplete command" : e.getMessage()));
            return 0;
        }
    }

    private static void ok(CommandSourceStack source, String text) {
        source.sendSuccess(() -> Component.literal(text), true);
    }

    private static List<Entity> targets(CommandSourceStack source, String selector) {
        List<Entity> found = new ArrayList<>();
        ServerPlayer self = source.getPlayer();
        switch (selector) {
            case "@s", "@p" -> {
                if (source.getEntity() != null) found.add(source.getEntity());
            }
            case "@a" -> found.addAll(source.getServer().getPlayerList().getPlayers());
            case "@e" -> {
                for (ServerLevel level : source.getServer().getAllLevels()) {
                    for (Entity e : level.getAllEntities()) found.add(e);
                }
            }
            default -> {
                ServerPlayer byName = source.getServer().getPlayerList().getPlayerByName(selector);
                if (byName != null) found.add(byName);
                else if (selector.matches("\\d+") && self != null && self.level().getEntity(Integer.parseInt(selector)) != null) {
                    found.add(self.level().getEntity(Integer.parseInt(selector)));
                }
            }
        }
        if (found.isEmpty()) throw new IllegalArgumentException("No entity was found");
        return found;
    }

    private static boolean isSelector(String s) {
        return s.startsWith("@") || (!s.contains(":") && !s.startsWith("~") && !s.matches("-?[0-9.]+") && !s.matches("[a-z_]+"));
    }

    /**
     * Bracketed component or block-state text is dropped, so diamond_sword[...] gives a plain item
     * and setblock always places the block's default state.
     */
    private static ResourceLocation id(String s) {
        int bracket = s.indexOf('[');
        return ResourceLocation.parse(bracket >= 0 ? s.substring(0, bracket) : s);
    }

    private static double coord(String s, double base) {
        if (s.startsWith("~")) return base + (s.length() > 1 ? Double.parseDouble(s.substring(1)) : 0.0);
        return Double.parseDouble(s);
    }

    private static String name(Entity e) {
        return e.getDisplayName().getString();
    }

    // /give <targets> <item> [count]
    private static void give(CommandSourceStack source, List<String> a) {
        ResourceLocation itemId = id(a.get(1));
        if (!BuiltInRegistries.ITEM.containsKey(itemId)) throw new IllegalArgumentException("Unknown item '" + itemId + "'");
        Item item = BuiltInRegistries.ITEM.get(itemId);
        int count = a.size() > 2 ? Integer.parseInt(a.get(2)) : 1;
        for (Entity e : targets(source, a.get(0))) {
            if (!(e instanceof ServerPlayer p)) continue;
            int left = count;
            while (left > 0) {
                int n = Math.min(left, item.getDefaultMaxStackSize());
                ItemStack stack = new ItemStack(item, n);
                if (!p.getInventory().add(stack) || !stack.isEmpty()) p.drop(stack, false);
                left -= n;
            }
            ok(source, "Gave " + count + " [" + new ItemStack(item).getHoverName().getString() + "] to " + name(p));
        }
    }

    // /setblock <x> <y> <z> <block>
    private static void setblock(CommandSourceStack source, List<String> a) {
        BlockPos base = BlockPos.containing(source.getPosition());
        BlockPos pos = BlockPos.containing(coord(a.get(0), base.getX()), coord(a.get(1), base.getY()), coord(a.get(2), base.getZ()));
        ResourceLocation blockId = id(a.get(3));
        if (!BuiltInRegistries.BLOCK.containsKey(blockId)) throw new IllegalArgumentException("Unknown block type '" + blockId + "'");
        Block block = BuiltInRegistries.BLOCK.get(blockId);
        BlockState state = block.defaultBlockState();
        if (!source.getLevel().setBlock(pos, state, 3)) throw new IllegalArgumentException("Could not set the block");
        ok(source, "Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
    }

    // /fillbiome <x1 y1 z1> <x2 y2 z2> <biome>: the columns in the box take the biome
    private static void fillbiome(CommandSourceStack source, List<String> a) {
        BlockPos base = BlockPos.containing(source.getPosition());
        // Only x and z are read: the two y arguments are skipped and each column is set at y 0,
        // whereas vanilla fills a 3D volume. For example, ~ ~ ~ ~9 ~ ~9 from the origin covers 10
        // × 10 = 100 columns.
        int x1 = (int) coord(a.get(0), base.getX()), z1 = (int) coord(a.get(2), base.getZ());
        int x2 = (int) coord(a.get(3), base.getX()), z2 = (int) coord(a.get(5), base.getZ());
        ResourceLocation biomeId = id(a.get(6));
        if (!BuiltInRegistries.BIOME.containsKey(biomeId)) throw new IllegalArgumentException("Unknown biome '" + biomeId + "'");
        long count = (long) (Math.abs(x2 - x1) + 1) * (Math.abs(z2 - z1) + 1);
        if (count > 32768) throw new IllegalArgumentException("Too many blocks in the specified area (maximum 32768, specified " + count + ")");
        var key = net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.BIOME, biomeId);
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) source.getLevel().setBiome(new BlockPos(x, 0, z), key);
        }
        ok(source, count + " biome entries set between " + x1 + ", " + z1 + " and " + x2 + ", " + z2);
    }

    // /place structure <structure> [x z]: records the structure's start (a 3x3-chunk box) in the chunk there
    private static void place(CommandSourceStack source, List<String> a) {
        if (!a.get(0).equals("structure")) throw new IllegalArgumentException("Only /place structure is supported");
        ResourceLocation structureId = id(a.get(1));
        if (!BuiltInRegistries.STRUCTURE.containsKey(structureId)) throw new IllegalArgumentException("Unknown structure '" + structureId + "'");
        BlockPos base = BlockPos.containing(source.getPosition());
        int x = a.size() > 3 ? (int) coord(a.get(2), base.getX()) : base.getX();
        int z = a.size() > 3 ? (int) coord(a.get(3), base.getZ()) : base.getZ();
        var chunk = new net.minecraft.world.level.ChunkPos(new BlockPos(x, 0, z));
        var structure = BuiltInRegistries.STRUCTURE.get(structureId);
        // Only a structure start with a fixed box is recorded, one chunk either side in x and z
        // and from y 60 to 80. No blocks are placed, unlike vanilla /place structure.
        var box = new net.minecraft.world.level.levelgen.structure.BoundingBox(chunk.getMinBlockX() - 16, 60, chunk.getMinBlockZ() - 16,
                chunk.getMinBlockX() + 31, 80, chunk.getMinBlockZ() + 31);
        source.getLevel().structureStarts(chunk).put(structure, new net.minecraft.world.level.levelgen.structure.StructureStart(structure, chunk, box));
        ok(source, structureId + " has been generated at " + x + ", " + z);
    }

    // /summon <entity> [x y z]
    private static void summon(CommandSourceStack source, List<String> a) {
        ResourceLocation typeId = id(a.get(0));
        if (!BuiltInRegistries.ENTITY_TYPE.containsKey(typeId)) throw new IllegalArgumentException("Unknown entity '" + typeId + "'");
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(typeId);
        var at = source.getPosition();
        // The coordinates are used only when all three are given; otherwise the source position is
        // used, and any NBT argument is ignored.
        double x = a.size() > 3 ? coord(a.get(1), at.x) : at.x;
        double y = a.size() > 3 ? coord(a.get(2), at.y) : at.y;
        double z = a.size() > 3 ? coord(a.get(3), at.z) : at.z;
        ServerLevel level = source.getLevel();
        Entity entity = type.create(level);
        if (entity == null) throw new IllegalArgumentException("Unable to summon entity");
        entity.moveTo(x, y, z, 0.0F, 0.0F);
        if (entity instanceof net.minecraft.world.entity.Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(entity.blockPosition()), MobSpawnType.COMMAND, null);
        }
        if (!level.addFreshEntity(entity)) throw new IllegalArgumentException("Unable to summon entity");
        ok(source, "Summoned new " + name(entity) + " (id " + entity.getId() + ")");
    }

    // /tp <x y z> | /tp <targets> <x y z> | /tp <targets> <destination>
    private static void teleport(CommandSourceStack source, List<String> a) throws CommandSyntaxException {
        List<Entity> movers;
        int from;
        if (a.size() == 3 && !isSelector(a.get(0))) {
            movers = List.of(source.getEntityOrException());
            from = 0;
        } else {
            movers = targets(source, a.get(0));
            from = 1;
        }
        if (a.size() - from == 1) {
            Entity dest = targets(source, a.get(from)).get(0);
            for (Entity e : movers) move(e, dest.getX(), dest.getY(), dest.getZ());
            ok(source, "Teleported " + (movers.size() == 1 ? name(movers.get(0)) : movers.size() + " entities") + " to " + name(dest));
            return;
        }
        for (Entity e : movers) {
            // ~ is relative to each mover's own position, not to the command source as in vanilla.
            double x = coord(a.get(from), e.getX()), y = coord(a.get(from + 1), e.getY()), z = coord(a.get(from + 2), e.getZ());
            move(e, x, y, z);
            ok(source, String.format(Locale.ROOT, "Teleported %s to %.6f, %.6f, %.6f", name(e), x, y, z));
        }
    }

    private static void move(Entity e, double x, double y, double z) {
        e.teleportTo(x, y, z);
        e.setDeltaMovement(0, 0, 0);
        e.resetFallDistance();
    }

    // /time set <day|noon|night|midnight|N> | /time add N | /time query daytime
    private static void time(CommandSourceStack source, List<String> a) {
        ServerLevel level = source.getLevel();
        switch (a.get(0)) {
            case "set" -> {
                long t = switch (a.get(1)) {
                    case "day" -> 1000;
                    case "noon" -> 6000;
                    case "night" -> 13000;
                    case "midnight" -> 18000;
                    default -> ticks(a.get(1));
                };
                for (ServerLevel l : source.getServer().getAllLevels()) l.setDayTime(t);
                ok(source, "Set the time to " + t);
            }
            case "add" -> {
                long t = ticks(a.get(1));
                for (ServerLevel l : source.getServer().getAllLevels()) l.setDayTime(l.getDayTime() + t);
                ok(source, "Set the time to " + level.getDayTime() % 24000L);
            }
            // Any query other than gametime, day included, reports the time of day modulo 24000.
            case "query" -> ok(source, "The time is " + (a.size() > 1 && a.get(1).equals("gametime") ? level.getGameTime() : level.getDayTime() % 24000L));
            default -> throw new IllegalArgumentException("Unknown time action " + a.get(0));
        }
    }

    private static long ticks(String s) {
        if (s.endsWith("d")) return (long) (Double.parseDouble(s.substring(0, s.length() - 1)) * 24000);
        if (s.endsWith("s")) return (long) (Double.parseDouble(s.substring(0, s.length() - 1)) * 20);
        if (s.endsWith("t")) return Long.parseLong(s.substring(0, s.length() - 1));
        return Long.parseLong(s);
    }

    // /weather clear|rain|thunder [duration]
    private static void weather(CommandSourceStack source, List<String> a) {
        int duration = a.size() > 1 ? (int) ticks(a.get(1)) : 6000;
        ServerLevel level = source.getServer().overworld();
        switch (a.get(0)) {
            case "clear" -> {
                level.setWeatherParameters(duration, 0, false, false);
                ok(source, "Set the weather to clear");
            }
            case "rain" -> {
                level.setWeatherParameters(0, duration, true, false);
                ok(source, "Set the weather to rain");
            }
            case "thunder" -> {
                level.setWeatherParameters(0, duration, true, true);
                ok(source, "Set the weather to rain & thunder");
            }
            default -> throw new IllegalArgumentException("Unknown weather " + a.get(0));
        }
    }

    // /effect give <targets> <effect> [seconds] [amplifier] | /effect clear [targets] [effect]
    private static void effect(CommandSourceStack source, List<String> a) {
        if (a.get(0).equals("clear")) {
            // Every effect is removed, even when an effect id is given.
            for (Entity e : targets(source, a.size() > 1 ? a.get(1) : "@s")) {
                if (e instanceof LivingEntity l) l.removeAllEffects();
                ok(source, "Removed every effect from " + name(e));
            }
            return;
        }
        if (!a.get(0).equals("give")) throw new IllegalArgumentException("Unknown effect action " + a.get(0));
        ResourceLocation effectId = id(a.get(2));
        Holder<MobEffect> effect = BuiltInRegistries.MOB_EFFECT.getHolder(effectId)
                .orElseThrow(() -> new IllegalArgumentException("Unknown effect '" + effectId + "'"));
        int seconds = a.size() > 3 ? (a.get(3).equals("infinite") ? -1 : Integer.parseInt(a.get(3))) : 30;
        int amplifier = a.size() > 4 ? Integer.parseInt(a.get(4)) : 0;
        for (Entity e : targets(source, a.get(1))) {
            if (e instanceof LivingEntity l) {
                l.addEffect(new MobEffectInstance(effect, seconds < 0 ? -1 : seconds * 20, amplifier));
                ok(source, "Applied effect " + effect.value().getDisplayName().getString() + " to " + name(e));
            }
        }
    }

    // /kill [targets]
    private static void kill(CommandSourceStack source, List<String> a) {
        for (Entity e : targets(source, a.isEmpty() ? "@s" : a.get(0))) {
            e.kill();
            ok(source, "Killed " + name(e));
        }
    }

    // /clear [targets]: empties inventory, armour and offhand
    private static void clear(CommandSourceStack source, List<String> a) {
        for (Entity e : targets(source, a.isEmpty() ? "@s" : a.get(0))) {
            if (e instanceof ServerPlayer p) {
                p.getInventory().clearContent();
                ok(source, "Removed all items from " + name(p));
            }
        }
    }

    // /gamemode <mode> [target]
    private static void gamemode(CommandSourceStack source, List<String> a) {
        GameType mode = GameType.byName(a.get(0).toLowerCase(Locale.ROOT), null);
        if (mode == null) throw new IllegalArgumentException("Unknown game mode '" + a.get(0) + "'");
        for (Entity e : targets(source, a.size() > 1 ? a.get(1) : "@s")) {
            if (e instanceof ServerPlayer p) {
                p.setGameMode(mode);
                String modeName = a.get(0).substring(0, 1).toUpperCase(Locale.ROOT) + a.get(0).substring(1).toLowerCase(Locale.ROOT) + " Mode";
                ok(source, e == source.getEntity() ? "Set own game mode to " + modeName : "Set " + name(e) + "'s game mode to " + modeName);
            }
        }
    }

    // /gamerule <rule> [value]
    private static void gamerule(CommandSourceStack source, List<String> a) {
        GameRules rules = source.getServer().getGameRules();
        GameRules.Key<?> key = rules.byId(a.get(0));
        if (key == null) throw new IllegalArgumentException("Unknown game rule '" + a.get(0) + "'");
        GameRules.Value<?> value = rules.getRule(key);
        if (a.size() > 1) {
            // Any value other than true sets a boolean rule to false instead of being rejected.
            if (value instanceof GameRules.BooleanValue b) b.set(Boolean.parseBoolean(a.get(1)), source.getServer());
            else if (value instanceof GameRules.IntegerValue i) i.set(Integer.parseInt(a.get(1)), source.getServer());
            ok(source, "Gamerule " + key.getId() + " is now set to: " + value.serialize());
        } else {
            ok(source, "Gamerule " + key.getId() + " is currently set to: " + value.serialize());
        }
    }

    // /xp add <targets> <amount> [points|levels]
    private static void experience(CommandSourceStack source, List<String> a) {
        if (!a.get(0).equals("add")) throw new IllegalArgumentException("Unknown experience action " + a.get(0));
        int amount = Integer.parseInt(a.get(2));
        boolean levels = a.size() > 3 && a.get(3).equals("levels");
        for (Entity e : targets(source, a.get(1))) {
            if (!(e instanceof ServerPlayer p)) continue;
            if (levels) p.giveExperienceLevels(amount);
            else p.giveExperiencePoints(amount);
            ok(source, "Gave " + amount + (levels ? " experience levels to " : " experience points to ") + name(p));
        }
    }
}
