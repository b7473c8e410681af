// Stand-in for Minecraft's EntityArgument (intermediary class_2186): only the members this mod calls; not the game.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Only the single-player kind: a player's name, or {@code @s} for the player running the command. The parsed value
 * is that text; the player is looked up among the server's players when the command asks for it.
 */
public class class_2186 implements ArgumentType<String> {
    private class_2186() {
    }

    /** player */
    public static class_2186 method_9305() {
        return new class_2186();
    }

    /** getPlayer */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        if (target.equals("@s")) {
            return source.method_9207();
        }
        if (source.server != null) {
            for (class_3222 player : source.server.method_3760().method_14571()) {
                if (player.method_5820().equals(target)) {
                    return player;
                }
            }
        }
        throw new CommandSyntaxException(new LiteralMessage("No player was found"));
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            int start = reader.getCursor();
            reader.skip();
            if (reader.canRead() && reader.peek() == 's') {
                reader.skip();
                return "@s";
            }
            reader.setCursor(start);
            throw reader.error("Unknown selector type");
        }
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        String name = reader.getString().substring(start, reader.getCursor());
        if (name.isEmpty()) {
            throw reader.error("Expected a player");
        }
        return name;
    }
}
