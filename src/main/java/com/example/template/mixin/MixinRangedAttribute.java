/*
 * After each instance of the mixed-in attribute class is constructed, overwrites its final
 * field_6351, which @Mutable makes writable. This happens for four description ids: max health and
 * attack damage get 1000000, while armor and armor toughness get 1000. Every other id keeps the
 * value its constructor stored.
 */
package com.example.template.mixin;

import net.minecraft.class_1329;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1329.class)
public abstract class MixinRangedAttribute {

    @Shadow @Final @Mutable private double field_6351;

    /**
     * Injected at RETURN so the value set here replaces whatever the constructor stored, whatever
     * maxValue argument was passed.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void puyu$unlockAttributeLimits(String descriptionId, double defaultValue, double minValue, double maxValue, CallbackInfo ci) {
        if (descriptionId.equals("attribute.name.generic.max_health")) {
                this.field_6351 = 1000000.0;
        }
        else if (descriptionId.equals("attribute.name.generic.armor")) {
                this.field_6351 = 1000.0;
        }
        else if (descriptionId.equals("attribute.name.generic.armor_toughness")) {
                this.field_6351 = 1000.0;
        }
        else if (descriptionId.equals("attribute.name.generic.attack_damage")) {
                this.field_6351 = 1000000.0;
        }
    }
}
