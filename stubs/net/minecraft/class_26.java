// Stand-in for Minecraft's DimensionDataStorage (intermediary class_26): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A level's saved data by name, kept in memory: data is made (or read back from what an earlier {@link #save()} wrote)
 * the first time it is asked for, then the same object is handed out.
 */
public class class_26 {
    private final Map<String, class_18> cache = new HashMap<>();
    private final Map<String, class_2487> saved = new HashMap<>();

    /** computeIfAbsent(load, create, name) */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> load, Supplier<T> create, String name) {
        class_18 data = cache.get(name);
        if (data == null) {
            class_2487 tag = saved.get(name);
            data = tag != null ? load.apply(tag.method_10562("data")) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** save: writes each dirty data's tag ({"data": ...}) */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.method_79()) {
                class_2487 tag = new class_2487();
                tag.method_10566("data", data.method_75(new class_2487()));
                saved.put(name, tag);
            }
        });
    }
}
