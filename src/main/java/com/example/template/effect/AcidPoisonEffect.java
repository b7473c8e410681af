/*
 * A harmful-category effect (field_18272) that works only on the server. Every 20 duration ticks
 * it raises a float stored under "AcidArmorReduction" in the entity's persistent data by 0.01, up
 * to 0.50, and mirrors that value as a negative armor modifier under one fixed UUID. The tick hook
 * and the removal hook share that float and that UUID. Once the entity no longer has the effect,
 * the removal hook zeroes the float and drops the modifier.
 */
package com.example.template.effect;

import com.example.template.extension.EntityExtension;

import java.util.UUID;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_4081;
import net.minecraft.class_5131;
import net.minecraft.class_5134;

public class AcidPoisonEffect extends class_1291 {
    /**
     * Fixed id, so each step can find and replace its own earlier modifier instead of stacking a
     * new one.
     */
    private static final UUID ARMOR_REDUCTION_ID = UUID.fromString(
            "f3a1b2c3-d4e5-4f6a-8b9c-0d1e2f3a4b5c");

    public AcidPoisonEffect() {
        super(class_4081.field_18272, 0x7FFF00);
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        // The amplifier is ignored; with 400 ticks left the hook runs at 400, 380, 360 and so on.
        return duration % 20 == 0;
    }

    @Override
    public void method_5572(class_1309 entity, int amplifier) {
        if (!entity.method_37908().field_9236) {
            EntityExtension ext = (EntityExtension) entity;
            float currentReduction = ext.getPersistentData().method_10583("AcidArmorReduction");
            if (currentReduction < 0.50f) {
                // Worked example: 0.49 gives min(0.50, 0.50) = 0.50, after which the check above
                // stops further steps; from 0 the cap takes 50 steps, or 1000 duration ticks.
                float newReduction = Math.min(0.50f, currentReduction + 0.01f);
                ext.getPersistentData().method_10548("AcidArmorReduction", newReduction);

                class_1324 armorAttr = entity.method_5996(class_5134.field_23724);
                if (armorAttr != null) {
                    // Removed before adding, so the attribute holds only one modifier with this
                    // UUID.
                    armorAttr.method_6200(ARMOR_REDUCTION_ID);
                    armorAttr.method_26835(new class_1322(
                            ARMOR_REDUCTION_ID, "Acid Armor Reduction", -newReduction,
                            class_1322.class_1323.field_6331));
                }
            }
        }
    }

    @Override
    public void method_5562(class_1309 entity, class_5131 attributes, int amplifier) {
        super.method_5562(entity, attributes, amplifier);
        // A dose that only refreshes the effect keeps the stored total; the effect ending clears it.
        if (!entity.method_37908().field_9236 && !entity.method_6059(this)) {
            ((EntityExtension) entity).getPersistentData().method_10548("AcidArmorReduction", 0.0f);
            class_1324 armorAttr = entity.method_5996(class_5134.field_23724);
            if (armorAttr != null) {
                armorAttr.method_6200(ARMOR_REDUCTION_ID);
            }
        }
    }
}
