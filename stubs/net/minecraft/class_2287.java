// Stand-in for Minecraft's ItemArgument (intermediary class_2287): only the members this mod calls; not the game.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** An item id ({@code minecraft:} when no namespace is given) looked up in the built-in item registry; no NBT part. */
public class class_2287 implements ArgumentType<class_2290> {
    private class_2287() {
    }

    /** item */
    public static class_2287 method_9776(class_7157 context) {
        return new class_2287();
    }

    /** getItem */
    public static class_2290 method_9777(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2290.class);
    }

    @Override
    public class_2290 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isIdChar(reader.peek())) {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        if (text.isEmpty() || text.indexOf(':') != text.lastIndexOf(':') || text.endsWith(":")) {
            reader.setCursor(start);
            throw reader.error("Invalid ID");
        }
        class_2960 id = new class_2960(text);
        if (!class_7923.field_41178.method_10250(id)) {
            reader.setCursor(start);
            throw new CommandSyntaxException(new LiteralMessage("Unknown item '" + id + "'"), reader.getString(), start);
        }
        return new class_2290(class_7923.field_41178.method_10223(id));
    }

    private static boolean isIdChar(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.' || c == '-';
    }
}
