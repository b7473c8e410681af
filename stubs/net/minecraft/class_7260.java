// Stand-in for Minecraft's Warden (intermediary class_7260): only the members this mod calls; not the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The warden: its anger at each entity is kept (0-150); nothing acts on it here. */
public class class_7260 extends class_1308 implements class_1569 {
    private final Map<UUID, Integer> anger = new HashMap<>();

    public class_7260(class_1299<? extends class_7260> type, class_1937 level) {
        super(type, level);
        baseAttribute(class_5134.field_23716, 500.0);
        baseAttribute(class_5134.field_23721, 30.0);
        baseAttribute(class_5134.field_23718, 1.0);
        baseAttribute(class_5134.field_23719, 0.3);
    }

    /** increaseAngerAt: anger at the entity grows by that much (at most 150). */
    public void method_42212(class_1297 entity, int amount, boolean playSound) {
        anger.merge(entity.method_5667(), amount, (a, b) -> Math.min(150, a + b));
    }
}
