// Stand-in for Mojang brigadier's ParseResults: what parsing a command line found; not the library.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Either a context reaching the last node of the input (its command may still be null when the command is
 * incomplete), or the error that stopped the parse.
 */
public class ParseResults<S> {
    private final String input;
    private final CommandContext<S> context;
    private final CommandSyntaxException error;

    public ParseResults(String input, CommandContext<S> context, CommandSyntaxException error) {
        this.input = input;
        this.context = context;
        this.error = error;
    }

    public String getInput() {
        return input;
    }

    public CommandContext<S> getContext() {
        return context;
    }

    public CommandSyntaxException getError() {
        return error;
    }
}
