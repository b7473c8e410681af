// Stand-in for Mojang brigadier's CommandSyntaxException: a command that cannot be parsed or run; not the library.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** Simplified: built from a message (and where in the input it happened), without exception types. */
public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String text = message.getString();
        if (input != null && cursor >= 0) {
            int from = Math.max(0, cursor - 10);
            text += " at position " + cursor + ": " + (from > 0 ? "..." : "")
                    + input.substring(from, Math.min(input.length(), cursor)) + "<--[HERE]";
        }
        return text;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
