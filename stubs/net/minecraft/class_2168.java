// Stand-in for Minecraft's CommandSourceStack (intermediary class_2168): only the members this mod calls; not the game.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

/**
 * Who runs a command: a player (replies go to the player's messages through {@code method_7353}) or, without a
 * player, the server console (replies are printed). Feedback to other operators is not sent.
 */
public class class_2168 {
    final MinecraftServer server;
    final class_3222 player;
    private final int permissionLevel;

    public class_2168(MinecraftServer server, class_3222 player, int permissionLevel) {
        this.server = player != null && server == null ? player.field_13995 : server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** getPlayerOrException */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException(new LiteralMessage("A player is required to run this command here"));
        }
        return player;
    }

    /** sendSuccess */
    public void method_9226(Supplier<class_2561> message, boolean broadcastToAdmins) {
        deliver(message.get());
    }

    /** sendFailure: the message in red. */
    public void method_9213(class_2561 message) {
        deliver(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }

    /** hasPermission */
    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    private void deliver(class_2561 message) {
        if (player != null) {
            player.method_7353(message, false);
        } else {
            System.out.println(message.getString());
        }
    }
}
