// Stand-in for Minecraft's EntityArgument: a player argument: a name from the server's player list or a selector (@s, @p, @r, @a, @e).
package net.minecraft.commands.arguments;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.level.ServerPlayer;

/** The parsed value is the typed selector or name; it is resolved when the command asks for the player (@a and @e are refused: one player only). */
public final class EntityArgument implements ArgumentType<String> {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    private static final List<String> SELECTORS = List.of("@p", "@r", "@s");

    private EntityArgument() {
    }

    /** A single player. */
    public static EntityArgument player() {
        return new EntityArgument();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return resolve(context.getSource(), context.getArgument(name, String.class)).get(0);
    }

    private static List<ServerPlayer> resolve(CommandSourceStack source, String selector) throws CommandSyntaxException {
        List<ServerPlayer> all = new ArrayList<>(source.getServer().getPlayerList().getPlayers());
        List<ServerPlayer> found = new ArrayList<>();
        switch (selector) {
            case "@s" -> {
                if (source.getEntity() instanceof ServerPlayer self) found.add(self);
            }
            case "@p" -> all.stream().filter(p -> p.level() == source.getLevel())
                    .min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition())))
                    .ifPresent(found::add);
            case "@r" -> {
                if (!all.isEmpty()) found.add(all.get(source.getLevel().getRandom().nextInt(all.size())));
            }
            default -> {
                // Only names are looked up here, whereas Minecraft also resolves a typed UUID.
                ServerPlayer byName = source.getServer().getPlayerList().getPlayerByName(selector);
                if (byName != null) found.add(byName);
            }
        }
        if (found.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return found;
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            // Bracketed selector options such as [limit=1], which Minecraft reads, are not parsed
            // here, so a selector only passes as a bare letter.
            if (!reader.canRead() || "parase".indexOf(reader.peek()) < 0) {
                throw CommandSyntaxException.at("Unknown selector type '" + reader.getString().substring(start, Math.min(reader.getString().length(), start + 2)) + "'", reader);
            }
            char kind = reader.read();
            if (kind == 'a' || kind == 'e') {
                reader.setCursor(start);
                throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader);
            }
            return "@" + kind;
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw CommandSyntaxException.at("Invalid name or UUID", reader);
        return name;
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Only @p, @r and @s are offered, whereas Minecraft also lists @a and @e, even for a
        // single-player argument.
        List<String> candidates = new ArrayList<>(SELECTORS);
        if (context.getSource() instanceof SharedSuggestionProvider provider) candidates.addAll(provider.getOnlinePlayerNames());
        return SharedSuggestionProvider.suggest(candidates, builder);
    }
}
