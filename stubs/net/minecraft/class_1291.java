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

    /**
     * applyEffectTick: what the effect does on a tick where isDurationEffectTick said yes. Regeneration
     * heals 1 below max health; poison deals 1 magic damage above 1 health.
     */
    public void method_5572(class_1309 entity, int amplifier) {
        if (this == class_1294.field_5924 && entity.method_6032() < entity.method_6063()) {
            entity.method_6025(1.0F);
        } else if (this == class_1294.field_5899 && entity.method_6032() > 1.0F) {
            entity.method_5643(entity.method_48923().method_48831(), 1.0F);
        }
    }

    /**
     * isDurationEffectTick: whether applyEffectTick runs on this tick. Regeneration every 50 >> amplifier
     * ticks and poison every 25 >> amplifier (every tick where that is 0).
     */
    public boolean method_5552(int duration, int amplifier) {
        int interval = this == class_1294.field_5924 ? 50 >> amplifier : this == class_1294.field_5899 ? 25 >> amplifier : -1;
        return interval == 0 || interval > 0 && duration % interval == 0;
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
    public void method_5555(class_1309 entity, class_5131 attributes, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            class_1324 instance = attributes.method_26842(attribute);
            instance.method_6200(modifier.method_6189());
            instance.method_26835(new class_1322(modifier.method_6189(), modifier.method_6185() + " " + amplifier,
                    method_5563(amplifier, modifier), modifier.method_6182()));
        });
    }

    /** removeAttributeModifiers: takes the effect's modifiers off the entity. */
    public void method_5562(class_1309 entity, class_5131 attributes, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> attributes.method_26842(attribute).method_6200(modifier.method_6189()));
    }
}
