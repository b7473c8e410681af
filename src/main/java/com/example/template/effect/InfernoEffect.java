package com.example.template.effect;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_4081;

/**
 * 炼狱: keeps the target burning and adds 1 fire damage a second, plus 1 per level. The +15%
 * damage taken while burning is applied by TalentEventHandler, which reads this effect.
 */
public class InfernoEffect extends class_1291 {
    public InfernoEffect() {
        super(class_4081.field_18272, 0xFF2200);
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        // Once a second (every 20 ticks of remaining duration).
        return duration % 20 == 0;
    }

    @Override
    public void method_5572(class_1309 entity, int amplifier) {
        if (!entity.method_37908().field_9236) {
            // Fire is topped up to at least 40 ticks and never shortened, so the target burns
            // until the effect ends.
            entity.method_20803(Math.max(entity.method_20802(), 40));
            entity.method_5643(entity.method_48923().method_48813(), 1.0f + amplifier);
        }
    }
}
