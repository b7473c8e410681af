// Stand-in for Minecraft's SynchedEntityData (intermediary class_2945): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** An entity's synched values by key id; here they are just kept (there is no client to send them to). */
public class class_2945 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final class_1297 entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public class_2945(class_1297 entity) {
        this.entity = entity;
    }

    /** defineId: a new key for values of this type on entities of that class. */
    public static <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass, class_2941<T> serializer) {
        return new class_2940<>(NEXT_ID.getAndIncrement(), serializer);
    }

    /** define: gives the key its first value; a key is defined once per entity. */
    public <T> void method_12784(class_2940<T> key, T value) {
        if (values.putIfAbsent(key.method_12713(), value) != null) {
            throw new IllegalArgumentException("Duplicate id value for " + key.method_12713() + " on " + entity);
        }
    }

    /** get: the key must have been defined. */
    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> key) {
        if (!values.containsKey(key.method_12713())) {
            throw new IllegalArgumentException("Unknown data key " + key.method_12713() + " on " + entity);
        }
        return (T) values.get(key.method_12713());
    }

    /** set: the key must have been defined. */
    public <T> void method_12778(class_2940<T> key, T value) {
        if (!values.containsKey(key.method_12713())) {
            throw new IllegalArgumentException("Unknown data key " + key.method_12713() + " on " + entity);
        }
        values.put(key.method_12713(), value);
    }
}
