/*
 * Harmful-category effect that, on the server every 10 duration ticks, keeps the entity burning
 * and deals fire damage. The damage is 1.0 unless the entity's persistent data holds a
 * "LupoRossoFireDamage" float, which then replaces it.
 */
package com.example.template.effect;

import com.example.template.extension.EntityExtension;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_2487;
import net.minecraft.class_4081;

public class IntenseFireEffect extends class_1291 {
    public IntenseFireEffect() {
        super(class_4081.field_18272, 0xFF4500);
    }

    @Override
    public boolean method_5552(int duration, int amplifier) {
        return duration % 10 == 0;
    }

    @Override
    public void method_5572(class_1309 entity, int amplifier) {
        if (!entity.method_37908().field_9236) {
            // Math.max only ever lengthens the burn: 60 fire ticks stay 60, while 5 become 20.
            entity.method_20803(Math.max(entity.method_20802(), 20));
            float damage = 1.0f;

            if (entity instanceof EntityExtension ext) {
                class_2487 data = ext.getPersistentData();
                // The contains check keeps the 1.0 default when the key is absent, rather than
                // reading 0 damage.
                if (data.method_10545("LupoRossoFireDamage")) {
                    damage = data.method_10583("LupoRossoFireDamage");
                }
            }

            entity.method_5643(entity.method_48923().method_48813(), damage);
        }
    }
}
