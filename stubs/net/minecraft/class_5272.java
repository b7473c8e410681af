// Stand-in for Minecraft's ItemProperties (intermediary class_5272): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** The item model properties (e.g. a bow's "pull"), kept per item and name. */
public class class_5272 {
    private static final Map<class_1792, Map<class_2960, class_6395>> PROPERTIES = new HashMap<>();

    /** register (private in the game; reached through the mod's @Invoker). */
    public static void method_27879(class_1792 item, class_2960 name, class_6395 property) {
        PROPERTIES.computeIfAbsent(item, key -> new HashMap<>()).put(name, property);
    }

    /** getProperty: the item's property of that name, or null. */
    public static class_6395 method_27878(class_1792 item, class_2960 name) {
        Map<class_2960, class_6395> properties = PROPERTIES.get(item);
        return properties == null ? null : properties.get(name);
    }
}
