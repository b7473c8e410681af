// Stand-in for Minecraft's MobEffect (intermediary class_1291): only the members this mod calls; not the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A status effect. While it is on an entity its attribute modifiers (if any) are on the entity's
 * attributes; each tick where isDurationEffectTick says so, applyEffectTick runs (see class_1293).
 */
public class class_1291 {
    private final class_4081 category;
    private final int color;
    private final Map<class_1320, class_1322> attributeModifiers = new LinkedHashMap<>();

    protected class_1291(class_4081 category, int color) {
        this.category = category;
        this.color = color;
    }

    /** applyEffectTick: what the effect does on a tick where isDurationEffectTick said yes. */
    public void method_5572(class_1309 entity, int amplifier) {
    }

    /** isDurationEffectTick: whether applyEffectTick runs on this tick. */
    public boolean method_5552(int duration, int amplifier) {
        return false;
    }

    /** isBeneficial */
    public boolean method_5573() {
        return category == class_4081.field_18271;
    }

    /** getColor */
    public int method_5556() {
        return color;
    }

    /** addAttributeModifier: the attribute gets this modifier (by this UUID) while the effect is on. */
    public class_1291 method_5566(class_1320 attribute, String uuid, double amount, class_1322.class_1323 operation) {
        attributeModifiers.put(attribute, new class_1322(UUID.fromString(uuid), "effect modifier", amount, operation));
        return this;
    }

    /** getAttributeModifierValue: the modifier's amount at a level, by default amount x (amplifier + 1). */
    public double method_5563(int amplifier, class_1322 modifier) {
        return modifier.method_6186() * (amplifier + 1);
    }

    /** addAttributeModifiers: puts the effect's modifiers, sized for the amplifier, on the entity. */
    public void method_5555(class_1309 entity, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            class_1324 instance = entity.method_5996(attribute);
            instance.method_6200(modifier.method_6189());
            instance.method_26835(new class_1322(modifier.method_6189(), modifier.method_6185() + " " + amplifier,
                    method_5563(amplifier, modifier), modifier.method_6182()));
        });
    }

    /** removeAttributeModifiers: takes the effect's modifiers off the entity. */
    public void method_5562(class_1309 entity, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> entity.method_5996(attribute).method_6200(modifier.method_6189()));
    }
}
