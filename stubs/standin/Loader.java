// Stand-in for Fabric Loader as it starts a mod on a client with its integrated server: reads fabric.mod.json, calls
// the main then the client entry points, starts a server with one operator player joined by the client, prints what
// the mod registered, then runs each line of standard input as a command typed by that player; not the loader.
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.tree.CommandNode;
import dev.architectury.networking.NetworkChannel;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2168;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Loader {
    /** Permission level of the player typing at the start: an operator. */
    public static final int OPERATOR = 4;

    private static Loader started;

    public final String modId;
    public final MinecraftServer server;
    public final class_3222 player;
    public final class_310 client;

    private Loader(String modId, MinecraftServer server, class_3222 player, class_310 client) {
        this.modId = modId;
        this.server = server;
        this.player = player;
        this.client = client;
    }

    /** Starts the mod once per process: entry points, server, the operator player and the client joined to it. */
    public static synchronized Loader start() throws Exception {
        if (started == null) {
            JsonObject mod;
            // Only the first fabric.mod.json that the system class loader finds is read, so only
            // one mod starts; Fabric Loader reads the metadata of every mod present.
            try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
                mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // A fabric.mod.json with no main or client list fails here, while Fabric treats a
            // missing entrypoint list as empty.
            for (JsonElement main : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) create(main)).onInitialize();
            }
            for (JsonElement client : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) create(client)).onInitializeClient();
            }
            MinecraftServer server = new MinecraftServer();
            class_3222 player = server.join("Operator");
            class_310 client = class_310.method_1551();
            // The client joins only after server.join has fired PlayerEvent.PLAYER_JOIN, so
            // anything the mod sends on joining misses it; in the game, the player's connection
            // exists before that event.
            client.join(player);
            started = new Loader(mod.get("id").getAsString(), server, player, client);
        }
        return started;
    }

    private static Object create(JsonElement entrypoint) throws Exception {
        // Each entry must be a plain class name with a no-argument constructor; Fabric also
        // accepts Class::member references and object entries that name an adapter.
        return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
    }

    /** Runs a command typed by the operator, then one server tick; returns the messages the player got meanwhile. */
    public List<String> type(String command) {
        int before = player.messages.size();
        server.runCommand(player, command, OPERATOR);
        server.tick();
        return player.messages.subList(before, player.messages.size()).stream().map(class_2561::getString).toList();
    }

    private void printRegistrations(PrintStream out) {
        printRegistry(out, "items", class_7923.field_41178);
        printRegistry(out, "blocks", class_7923.field_41175);
        printRegistry(out, "block entities", class_7923.field_41181);
        printRegistry(out, "menus", class_7923.field_41187);
        printRegistry(out, "effects", class_7923.field_41174);
        printRegistry(out, "creative tabs", class_7923.field_44687);
        out.println("packets: " + NetworkChannel.registeredTypes().stream().map(Class::getSimpleName).toList());
        out.println("key mappings: " + KeyMappingRegistry.mappings().stream().map(class_304::method_1431).toList());
        out.println("commands:");
        for (CommandNode<class_2168> node : server.commands().getRoot().getChildren()) {
            printCommand(out, node, "  /" + node.getName());
        }
    }

    private void printRegistry(PrintStream out, String name, class_2378<?> registry) {
        List<String> ids = registry.method_10220().map(entry -> idOf(registry, entry))
                .filter(id -> id.startsWith(modId + ":")).toList();
        out.println(name + " (" + ids.size() + "): " + ids);
    }

    @SuppressWarnings("unchecked")
    private static <T> String idOf(class_2378<T> registry, Object entry) {
        return String.valueOf(registry.method_10221((T) entry));
    }

    private static void printCommand(PrintStream out, CommandNode<class_2168> node, String path) {
        if (node.getCommand() != null || node.getChildren().isEmpty()) {
            out.println(path);
        }
        for (CommandNode<class_2168> child : node.getChildren()) {
            printCommand(out, child, path + " " + (child instanceof com.mojang.brigadier.tree.LiteralCommandNode
                    ? child.getName() : "<" + child.getName() + ">"));
        }
    }

    public static void main(String[] args) throws Exception {
        Loader loader = start();
        PrintStream out = System.out;
        out.println("started " + loader.modId + ": player " + loader.player.method_5820() + " (operator) in "
                + loader.player.method_37908().method_27983().method_29177());
        loader.printRegistrations(out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) {
                continue;
            }
            out.println("> " + line);
            for (String reply : loader.type(line.strip())) {
                out.println(reply);
            }
        }
    }
}
