// Stand-in for Minecraft's Registry (intermediary class_2378): only the members this mod calls; not the game.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * A registry: entries kept in the order registered, each under one id. A registry made with a default id (items,
 * blocks, entity types) answers unknown ids with the default entry, as Minecraft's defaulted registries do.
 */
public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new LinkedHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /** register: adds {@code value} under {@code id}; an id or a value registered twice is refused. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + registry.key.method_29177());
        }
        if (registry.idOf.containsKey(value)) {
            throw new IllegalStateException("Value registered twice in " + registry.key.method_29177() + ": " + id);
        }
        registry.byId.put(id, value);
        registry.idOf.put(value, id);
        return value;
    }

    /** register under {@code minecraft:<id>} (or the namespace the text names). */
    public static <T> T method_10226(class_2378<? super T> registry, String id, T value) {
        return method_10230(registry, new class_2960(id), value);
    }

    /** getKey: the id of an entry, or the default id (null without one) for a value never registered. */
    public class_2960 method_10221(T value) {
        class_2960 id = idOf.get(value);
        return id != null ? id : defaultId;
    }

    /** get: the entry of an id, or the default entry (null without one). */
    public T method_10223(class_2960 id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    /** containsKey */
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /** key: the key of this registry */
    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    /** stream: the entries in registration order */
    public Stream<T> method_10220() {
        return byId.values().stream();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
