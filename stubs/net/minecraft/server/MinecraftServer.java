// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer): only the members this mod calls; not the game.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.PlayerEvent;

import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2874;
import net.minecraft.class_2960;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_3485;
import net.minecraft.class_1863;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_60;
import net.minecraft.class_7157;
import net.minecraft.class_7924;

import standin.DataFiles;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A server in this process. Made after the mod has initialised, it loads what a server loads when it starts: the
 * overworld and one level for each {@code data/<namespace>/dimension/*.json} on the class path (whose type must be a
 * vanilla one or a {@code dimension_type} file there), the loot tables (firing LootEvent.MODIFY_LOOT_TABLE), the
 * advancements, and the command tree (firing CommandRegistrationEvent once). {@link #tick()} runs one game tick.
 */
public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> levels = new LinkedHashMap<>();
    private final class_3324 playerList = new class_3324();
    private final class_1928 gameRules = new class_1928();
    private final class_3485 structureManager = new class_3485();
    private final class_1863 recipeManager = new class_1863();
    private final class_60 lootData = new class_60();
    private final class_2989 advancements = new class_2989();
    private final class_5455 registryAccess = new class_5455() {
    };
    private final CommandDispatcher<class_2168> commands = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** What each player who left was saved as (saveWithoutId), by UUID: read back when the player joins again. */
    private final Map<java.util.UUID, net.minecraft.class_2487> playerData = new java.util.HashMap<>();
    private volatile Thread serverThread = Thread.currentThread();

    public MinecraftServer() {
        levels.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
        loadDimensions();
        lootData.load();
        advancements.load();
        CommandRegistrationEvent.EVENT.invoker().register(commands, new class_7157(), class_2170.class_5364.field_25419);
    }

    private void loadDimensions() {
        Map<class_2960, JsonObject> types = DataFiles.read("dimension_type");
        for (Map.Entry<class_2960, JsonObject> file : DataFiles.read("dimension").entrySet()) {
            class_5321<class_1937> key = class_5321.method_29179(class_7924.field_41223, file.getKey());
            JsonObject json = file.getValue();
            class_2960 typeId = new class_2960(json.get("type").getAsString());
            class_2874 type;
            if (types.containsKey(typeId)) {
                type = class_2874.fromJson(types.get(typeId));
            } else if (typeId.method_12836().equals("minecraft")) {
                type = class_2874.OVERWORLD;
            } else {
                System.err.println("Dimension " + file.getKey() + " skipped: unknown dimension type " + typeId);
                continue;
            }
            JsonObject generator = json.getAsJsonObject("generator");
            boolean flat = generator != null && "minecraft:flat".equals(generator.get("type").getAsString());
            class_2960 biome = new class_2960("plains");
            if (flat && generator.getAsJsonObject("settings").has("biome")) {
                biome = new class_2960(generator.getAsJsonObject("settings").get("biome").getAsString());
            }
            levels.putIfAbsent(key, new class_3218(this, key, type, flat ? -63 : 63,
                    class_5321.method_29179(class_7924.field_41236, biome)));
        }
    }

    // ---- what the game reads of a server ----

    /** getLevel: the level of a dimension, or null */
    public class_3218 method_3847(class_5321<class_1937> dimension) {
        return levels.get(dimension);
    }

    /** overworld */
    public class_3218 method_30002() {
        return levels.get(class_1937.field_25179);
    }

    /** getPlayerList */
    public class_3324 method_3760() {
        return playerList;
    }

    /** getGameRules */
    public class_1928 method_3767() {
        return gameRules;
    }

    /** getStructureManager */
    public class_3485 method_27727() {
        return structureManager;
    }

    /** getRecipeManager */
    public class_1863 method_3772() {
        return recipeManager;
    }

    /** registryAccess */
    public class_5455 method_30611() {
        return registryAccess;
    }

    /** getLootData */
    public class_60 method_3857() {
        return lootData;
    }

    /** getAdvancements */
    public class_2989 method_3851() {
        return advancements;
    }

    /** getCommands: the dispatcher (Minecraft's getCommands().getDispatcher()) */
    public CommandDispatcher<class_2168> commands() {
        return commands;
    }

    /** execute: runs the task now when called on the server thread (the one that ticks), else at the next tick */
    public void execute(Runnable task) {
        if (Thread.currentThread() == serverThread) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    // ---- the host's part ----

    /** One game tick, on the calling thread (the server thread): the queued tasks, then each level's tick. */
    public void tick() {
        serverThread = Thread.currentThread();
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        for (class_3218 level : levels.values()) {
            level.tick();
        }
    }

    /**
     * A player of this name joins, standing at the overworld's spawn, or as saved when it left; fires
     * PlayerEvent.PLAYER_JOIN.
     */
    public class_3222 join(String name) {
        return join(name, null);
    }

    /**
     * A player of this name joins through the client (null: without one), standing at the overworld's spawn: the
     * client is joined to the new player before PlayerEvent.PLAYER_JOIN fires, so what the server sends on joining
     * reaches that client.
     */
    public class_3222 join(String name, net.minecraft.class_310 client) {
        class_3218 overworld = method_30002();
        class_3222 player = new class_3222(this, overworld, name);
        class_2338 spawn = overworld.method_43126();
        player.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0.0F, 0.0F);
        net.minecraft.class_2487 saved = playerData.get(player.method_5667());
        if (saved != null) {
            player.method_5651(saved);
        }
        playerList.method_14571().add(player);
        overworld.addPlayer(player);
        if (client != null) {
            client.join(player);
        }
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        return player;
    }

    /** The player leaves; fires PlayerEvent.PLAYER_QUIT, then the player is saved (to be loaded when joining again). */
    public void leave(class_3222 player) {
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        playerData.put(player.method_5667(), player.method_5647(new net.minecraft.class_2487()));
        player.method_51469().removePlayer(player);
        playerList.method_14571().remove(player);
    }

    /** The (dead) player respawns: a new player object takes its place in the list (see {@link class_3222#respawn()}). */
    public class_3222 respawn(class_3222 player) {
        class_3222 fresh = player.respawn();
        int index = playerList.method_14571().indexOf(player);
        if (index >= 0) {
            playerList.method_14571().set(index, fresh);
        } else {
            playerList.method_14571().add(fresh);
        }
        return fresh;
    }

    /**
     * Runs a command typed by the player (without the leading slash), with that permission level. Errors are sent to
     * the player in red, as the game does; returns the command's result (0 when it failed).
     */
    public int runCommand(class_3222 player, String command, int permissionLevel) {
        class_2168 source = new class_2168(this, player, permissionLevel);
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return commands.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(net.minecraft.class_2561.method_43470(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            source.method_9213(net.minecraft.class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
            return 0;
        }
    }
}
