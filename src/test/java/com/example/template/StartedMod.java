package com.example.template;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import standin.Loader;

/**
 * Base of the tests: the mod is started once per test run as the loader stand-in starts it (entry points, server,
 * an operator player joined by the client); tests then act through the host's part.
 */
public abstract class StartedMod {
    protected static Loader mod;
    protected static MinecraftServer server;
    /** The operator player the client is joined to. */
    protected static class_3222 operator;
    protected static class_310 client;

    private static int players;

    @BeforeAll
    static void startMod() throws Exception {
        mod = Loader.start();
        server = mod.server;
        operator = mod.player;
        client = mod.client;
    }

    /** A new player joins the overworld, with a name of its own. */
    protected static class_3222 join(String name) {
        return server.join(name + "_" + (++players));
    }

    /** A new player joins through the client, which plays it (until it joins another; give it back to the operator). */
    protected static class_3222 play(String name) {
        return server.join(name + "_" + (++players), client);
    }

    /** Puts the stack in the player's hand. */
    protected static class_1799 hold(class_3222 player, class_1268 hand, class_1799 stack) {
        player.method_6122(hand, stack);
        return stack;
    }

    protected static class_1799 stack(class_1935 item) {
        return new class_1799(item);
    }

    protected static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    /** The messages the player got, as plain text. */
    protected static List<String> messages(class_3222 player) {
        return player.messages.stream().map(class_2561::getString).toList();
    }
}
