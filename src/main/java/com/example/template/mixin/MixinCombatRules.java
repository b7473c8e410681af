package com.example.template.mixin;

import com.example.template.config.ModConfig;

import net.minecraft.class_1280;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(class_1280.class)
public class MixinCombatRules {

    /**
     * @reason Enhanced/Reverted Armor Damage Reduction formula based on config.
     */
    @Overwrite
    public static float method_5496(float damage, float armor, float toughness) {
        // The config flag is read on every call, so toggling it takes effect at once.
        if (!ModConfig.ENABLE_CUSTOM_ARMOR_REDUCTION) {
            // Vanilla logic: 
            // f = 2.0 + toughness / 4.0
            float f = 2.0f + toughness / 4.0f;
            // f1 = clamp(armor - damage / f, armor * 0.2f, 20.0f)
            float f1 = class_3532.method_15363(armor - damage / f, armor * 0.2f, 20.0f);
            // return damage * (1 - f1 / 25)
            return damage * (1.0f - f1 / 25.0f);
        } else {
            // Inverse curve, effective armor is at least 20% of armor:
            float f = 2.0f + toughness / 4.0f;
            // Example: armor 20, toughness 8, damage 10 gives f = 4. Then 20 - 2.5 = 17.5, which
            // is above the floor of 4.
            float effectiveArmor = Math.max(armor / 5.0f, armor - damage / f);
            
            float constant = ModConfig.ARMOR_REDUCTION_CONSTANT;
            // Example: with a constant of 25, effective armor 17.5 gives 25/42.5 ≈ 0.59, so 10
            // damage becomes about 5.9. There is no cap at 20: more armor keeps lowering damage,
            // but never to zero while the constant is positive.
            float multiplier = constant / (effectiveArmor + constant);
            
            return damage * multiplier;
        }
    }
}
