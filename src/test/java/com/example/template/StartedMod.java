package com.example.template;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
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

    /** The operator places the block item on a fresh stone block at (x, 64, z) of the overworld; returns where it stands. */
    protected static class_2338 place(class_1935 blockItem, int x, int z) {
        class_2338 ground = new class_2338(x, 64, z);
        server.method_30002().method_8501(ground, class_2246.field_10340.method_9564());
        operator.method_5808(ground.method_10263() + 2, 65, ground.method_10260(), 0.0F, 0.0F);
        hold(operator, class_1268.field_5808, stack(blockItem));
        operator.useItemOn(ground, class_2350.field_11036);
        return ground.method_10084();
    }

    /** The stack goes into inventory slot 9 (menu slot 0), is picked up and put down on the slot; false if refused. */
    protected static boolean put(class_1703 menu, int index, class_1799 stack) {
        operator.method_31548().method_5447(9, stack);
        menu.clickSlot(0, operator);
        menu.clickSlot(index, operator);
        boolean placed = menu.method_34255().method_7960();
        menu.clickSlot(0, operator);
        operator.method_31548().method_5447(9, class_1799.field_8037);
        return placed;
    }
}
