// Stand-in for Minecraft's AttributeInstance (intermediary class_1324): only the members this mod calls; not the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** One attribute of one entity: a base value plus modifiers kept by id. */
public class class_1324 {
    private final class_1320 attribute;
    private double baseValue;
    private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(class_1320 attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.method_6169();
    }

    /** getBaseValue */
    public double method_6201() {
        return baseValue;
    }

    /** setBaseValue */
    public void method_6192(double value) {
        this.baseValue = value;
    }

    /** getModifier, or null */
    public class_1322 method_6199(UUID id) {
        return modifiers.get(id);
    }

    /** addTransientModifier; a modifier with the same id must be removed first. */
    public void method_26837(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.method_6189(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** addPermanentModifier (kept like a transient one: nothing here is saved apart). */
    public void method_26835(class_1322 modifier) {
        method_26837(modifier);
    }

    /** removeModifier by id; nothing happens when there is none. */
    public void method_6200(UUID id) {
        modifiers.remove(id);
    }

    /**
     * getValue: base plus every ADDITION, then each MULTIPLY_BASE adds amount times that sum, then each
     * MULTIPLY_TOTAL multiplies by (1 + amount); the attribute clamps the result.
     */
    public double method_6194() {
        double added = baseValue;
        for (class_1322 m : modifiers.values()) {
            if (m.method_6182() == class_1322.class_1323.field_6328) {
                added += m.method_6186();
            }
        }
        double total = added;
        for (class_1322 m : modifiers.values()) {
            if (m.method_6182() == class_1322.class_1323.field_6330) {
                total += added * m.method_6186();
            }
        }
        for (class_1322 m : modifiers.values()) {
            if (m.method_6182() == class_1322.class_1323.field_6331) {
                total *= 1.0 + m.method_6186();
            }
        }
        return attribute.method_6165(total);
    }
}
