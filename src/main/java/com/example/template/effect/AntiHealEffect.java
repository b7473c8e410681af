package com.example.template.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * Marker only: while it is active, MixinLivingEntity cancels every heal of the entity.
 */
public class AntiHealEffect extends class_1291 {
    public AntiHealEffect() {
        super(class_4081.field_18272, 0x4B0000);
    }
}
