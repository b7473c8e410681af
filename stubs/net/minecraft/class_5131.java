// Stand-in for Minecraft's AttributeContainer (intermediary class_5131): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** An entity's attributes, each made on first use with its default base value. */
public class class_5131 {
    private final Map<class_1320, class_1324> instances = new HashMap<>();

    /** getCustomInstance: the attribute's instance, or null for a null attribute. */
    public class_1324 method_26842(class_1320 attribute) {
        return attribute == null ? null : instances.computeIfAbsent(attribute, class_1324::new);
    }
}
