// Stand-in for Architectury API's KeyMappingRegistry: keeps the key mappings a mod registers; not the library.
package dev.architectury.registry.client.keymappings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.class_304;

public final class KeyMappingRegistry {
    private static final List<class_304> MAPPINGS = new ArrayList<>();

    private KeyMappingRegistry() {
    }

    public static void register(class_304 mapping) {
        MAPPINGS.add(mapping);
    }

    /** The registered mappings, in order (host part). */
    public static List<class_304> mappings() {
        return Collections.unmodifiableList(MAPPINGS);
    }
}
