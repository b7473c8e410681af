// Stand-in for Minecraft's TagKey (intermediary class_6862): only the members this mod calls; not the game.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A named tag of a registry, held here as the set of ids of its members. Vanilla tags get their members from the
 * classes that declare them ({@link class_3489}, {@link class_3481}); any tag also takes the entries of
 * {@code data/<namespace>/tags/<items|blocks|...>/<path>.json} on the class path, read the first time it is asked.
 */
public final class class_6862<T> {
    private static final Map<class_6862<?>, class_6862<?>> INTERNED = new LinkedHashMap<>();

    private final class_5321<? extends class_2378<T>> registry;
    private final class_2960 location;
    private final Set<class_2960> members = new LinkedHashSet<>();
    private boolean dataRead;

    private class_6862(class_5321<? extends class_2378<T>> registry, class_2960 location) {
        this.registry = registry;
        this.location = location;
    }

    /** create: the one tag key of this registry and id. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 location) {
        class_6862<T> key = new class_6862<>(registry, location);
        return (class_6862<T>) INTERNED.computeIfAbsent(key, k -> k);
    }

    /** location */
    public class_2960 comp_327() {
        return location;
    }

    /** Adds members by id (for the vanilla tags declared in code). */
    class_6862<T> add(String... ids) {
        for (String id : ids) {
            members.add(new class_2960(id));
        }
        return this;
    }

    /** Whether the entry of this id is a member. */
    public synchronized boolean contains(class_2960 id) {
        readData();
        return members.contains(id);
    }

    /** The tags of a registry that hold the entry of this id. */
    @SuppressWarnings("unchecked")
    static synchronized <T> List<class_6862<T>> tagsOf(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        List<class_6862<T>> tags = new ArrayList<>();
        for (class_6862<?> tag : new ArrayList<>(INTERNED.keySet())) {
            if (tag.registry.equals(registry) && tag.contains(id)) {
                tags.add((class_6862<T>) tag);
            }
        }
        return tags;
    }

    private void readData() {
        if (dataRead) {
            return;
        }
        dataRead = true;
        String folder = switch (registry.method_29177().method_12832()) {
            case "item" -> "items";
            case "block" -> "blocks";
            case "entity_type" -> "entity_types";
            default -> registry.method_29177().method_12832();
        };
        String file = "data/" + location.method_12836() + "/tags/" + folder + "/" + location.method_12832() + ".json";
        try (InputStream in = class_6862.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) {
                return;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement value : json.getAsJsonArray("values")) {
                String entry = value.getAsString();
                if (entry.startsWith("#")) {
                    class_6862<T> nested = method_40092(registry, new class_2960(entry.substring(1)));
                    nested.readData();
                    members.addAll(nested.members);
                } else {
                    members.add(new class_2960(entry));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_6862<?> other && registry.equals(other.registry) && location.equals(other.location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, location);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.method_29177() + " / " + location + "]";
    }
}
