/*
 * Harmful-category effect coloured 0x800080 whose tick hook is requested for every duration value
 * but does nothing when called.
 */
package com.example.template.effect;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_4081;

public class ChaosEffect extends class_1291 {
    public ChaosEffect() {
        super(class_4081.field_18272, 0x800080);
    }

    @Override
    public boolean method_5552(int duration, int amplifier) { return true; }

    @Override
    public void method_5572(class_1309 entity, int amplifier) {}
}
