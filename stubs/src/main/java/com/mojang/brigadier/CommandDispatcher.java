// Stand-in for Brigadier's CommandDispatcher: the command tree; parses a typed line, runs the matching node's command and completes partial lines.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

/**
 * This stub has no separate parse step, redirects, forks or result consumers, and execute runs the
 * first branch that reaches a command, whereas Brigadier parses every relevant branch and picks
 * the best one.
 */
public class CommandDispatcher<S> {
    /**
     * Brigadier's own unknown-command exception says only "Unknown command"; this stub uses the
     * game's longer text instead.
     */
    public static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    public static final String INCORRECT_ARGUMENT = "Incorrect argument for command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Parses the line (without a leading slash) and runs the command it names; errors are thrown as the game reports them. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parse state = new Parse(input);
        Map<String, Object> args = new LinkedHashMap<>();
        Command<S> command = walk(root, new StringReader(input), source, args, state);
        if (command == null) throw state.failure();
        return command.run(new CommandContext<>(source, input, args));
    }

    private final class Parse {
        final String input;
        boolean incomplete;
        int unmatchedAt = -1;
        final List<CommandSyntaxException> errors = new ArrayList<>();

        Parse(String input) {
            this.input = input;
        }

        CommandSyntaxException failure() {
            if (incomplete) return new CommandSyntaxException(new LiteralMessage(UNKNOWN_COMMAND), input, input.length());
            CommandSyntaxException best = null;
            for (CommandSyntaxException e : errors) if (best == null || e.getCursor() > best.getCursor()) best = e;
            if (best != null && best.getCursor() >= unmatchedAt) return best;
            if (unmatchedAt <= 0) return new CommandSyntaxException(new LiteralMessage(UNKNOWN_COMMAND), input, 0);
            return new CommandSyntaxException(new LiteralMessage(INCORRECT_ARGUMENT), input, unmatchedAt);
        }
    }

    private Command<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args, Parse state) {
        if (!reader.canRead()) {
            if (node.getCommand() == null) state.incomplete = true;
            return node.getCommand();
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                state.errors.add(CommandSyntaxException.at("Expected whitespace to end one argument, but found trailing data", reader));
                return null;
            }
            reader.skip();
        }
        int start = reader.getCursor();
        boolean tried = false;
        for (CommandNode<S> child : relevant(node, reader, source)) {
            tried = true;
            reader.setCursor(start);
            Map<String, Object> copy = new LinkedHashMap<>(args);
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw CommandSyntaxException.at("Expected whitespace to end one argument, but found trailing data", reader);
                }
                if (child instanceof ArgumentCommandNode) copy.put(child.getName(), value);
            } catch (CommandSyntaxException e) {
                state.errors.add(e);
                continue;
            }
            Command<S> command = walk(child, reader, source, copy, state);
            if (command != null) {
                args.clear();
                args.putAll(copy);
                return command;
            }
        }
        if (!tried) state.unmatchedAt = Math.max(state.unmatchedAt, start);
        return null;
    }

    /** A literal child naming the next word if there is one, else the argument children; only those the source may use. */
    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader, S source) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        String word = space < 0 ? rest : rest.substring(0, space);
        List<CommandNode<S>> out = new ArrayList<>();
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode<S> && literal.canUse(source)) {
            out.add(literal);
            return out;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode && child.canUse(source)) out.add(child);
        }
        return out;
    }

    /** The completions of the last (partial) word of the line, as the game offers them. */
    public List<String> getCompletionSuggestions(String input, S source) {
        Set<String> out = new LinkedHashSet<>();
        suggest(root, new StringReader(input), source, new LinkedHashMap<>(), input.lastIndexOf(' ') + 1, out);
        return new ArrayList<>(out);
    }

    private void suggest(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args, int lastStart, Set<String> out) {
        if (node != root) {
            if (!reader.canRead() || reader.peek() != ' ') return;
            reader.skip();
        }
        int start = reader.getCursor();
        if (start == lastStart) {
            String partial = reader.getRemaining();
            CommandContext<S> context = new CommandContext<>(source, reader.getString(), args);
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child instanceof LiteralCommandNode<S> literal) {
                    // This match is case-sensitive, whereas Brigadier's literal nodes compare in
                    // lower case.
                    if (literal.getLiteral().startsWith(partial)) out.add(literal.getLiteral());
                } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    SuggestionsBuilder builder = new SuggestionsBuilder(reader.getString(), start);
                    try {
                        Suggestions suggestions = argument.getCustomSuggestions() != null
                                ? argument.getCustomSuggestions().getSuggestions(context, builder).join()
                                : argument.getType().listSuggestions(context, builder).join();
                        for (Suggestion s : suggestions.getList()) out.add(s.getText());
                    } catch (CommandSyntaxException ignored) {
                        // no suggestions from this argument
                    }
                }
            }
            return;
        }
        if (start > lastStart) return;
        for (CommandNode<S> child : relevant(node, reader, source)) {
            reader.setCursor(start);
            Map<String, Object> copy = new LinkedHashMap<>(args);
            try {
                Object value = child.parse(reader);
                if (child instanceof ArgumentCommandNode) copy.put(child.getName(), value);
            } catch (CommandSyntaxException e) {
                continue;
            }
            suggest(child, reader, source, copy, lastStart, out);
        }
    }
}
