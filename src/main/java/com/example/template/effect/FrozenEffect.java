package com.example.template.effect;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_4081;
import net.minecraft.class_5134;

/**
 * 冻结: movement speed −35% at level I and 5% more per level, and 1 frostbite damage a second
 * plus 1 per level. Levels stack from I to V (amplifier 0 to 4).
 */
public class FrozenEffect extends class_1291 {
    public FrozenEffect() {
        super(class_4081.field_18272, 0x9FE7FF);
        // The amount here is the level I value. method_5563 below scales it per level.
        this.method_5566(class_5134.field_23719, "7d3c1e2a-5b4f-4c6d-9e8a-1f2b3c4d5e6f", -0.35,
                class_1322.class_1323.field_6331);
    }

    /**
     * Adds −5% per level instead of multiplying the base by the level, so level V slows by 55%
     * and the entity can still move.
     */
    @Override
    public double method_5563(int amplifier, class_1322 modifier) {
        return -0.35 - 0.05 * amplifier;
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        // Once a second (every 20 ticks of remaining duration).
        return duration % 20 == 0;
    }

    @Override
    public void method_5572(class_1309 entity, int amplifier) {
        if (!entity.method_37908().field_9236) {
            // Level I deals 1, each further level adds 1, so level V deals 5.
            entity.method_5643(entity.method_48923().method_48831(), 1.0f + amplifier);
        }
    }
}
