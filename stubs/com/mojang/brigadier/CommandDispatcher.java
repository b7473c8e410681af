// Stand-in for Mojang brigadier's CommandDispatcher: keeps a command tree, parses and runs command lines; not the library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Words are separated by one space. At each node, a child literal equal to the next word is the only candidate;
 * otherwise every argument child is tried in order. Children whose {@code requires} refuses the source are skipped.
 * The first branch that reads the whole line wins; if none does, the error of the branch that got furthest is kept.
 */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getError() != null) {
            throw parse.getError();
        }
        CommandContext<S> context = parse.getContext();
        if (context.getCommand() == null) {
            throw new CommandSyntaxException(new LiteralMessage("Unknown or incomplete command"),
                    parse.getInput(), parse.getInput().length());
        }
        // Runs just the reached node's command and returns its value; Brigadier also follows
        // redirects and forks and tells a result consumer, which this stub does not.
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String input, S source) {
        // Only one error survives a failed parse here, while Brigadier's ParseResults keep the
        // reader and an error for each node tried.
        Attempt<S> result = parseChildren(root, new StringReader(input), source, new LinkedHashMap<>());
        if (result.error != null) {
            return new ParseResults<>(input, null, result.error);
        }
        return new ParseResults<>(input, new CommandContext<>(source, input, result.arguments, result.command), null);
    }

    private Attempt<S> parseChildren(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        int start = reader.getCursor();
        Attempt<S> best = null;
        for (CommandNode<S> child : candidates(node, reader)) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            Attempt<S> attempt;
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw reader.error("Expected whitespace to end one argument, but found trailing data");
                }
                if (!reader.canRead()) {
                    attempt = new Attempt<>(child.getCommand(), childArguments, null, reader.getCursor());
                } else {
                    reader.skip();
                    attempt = parseChildren(child, reader, source, childArguments);
                }
            } catch (CommandSyntaxException e) {
                attempt = new Attempt<>(null, null, e, Math.max(e.getCursor(), start));
            }
            if (attempt.error == null) {
                return attempt;
            }
            if (best == null || attempt.reached > best.reached) {
                best = attempt;
            }
        }
        reader.setCursor(start);
        if (best != null && best.reached > start) {
            return best;
        }
        String message = node == root ? "Unknown command" : "Incorrect argument for command";
        if (best != null && candidates(node, reader).size() == 1) {
            return best;
        }
        return new Attempt<>(null, null, new CommandSyntaxException(new LiteralMessage(message), reader.getString(), start), start);
    }

    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader) {
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.matches(reader)) {
                    return List.of(child);
                }
            } else {
                arguments.add(child);
            }
        }
        return arguments;
    }

    private record Attempt<S>(Command<S> command, Map<String, Object> arguments, CommandSyntaxException error, int reached) {
    }
}
