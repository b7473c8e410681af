/*
 * Adds two boolean flags to every instance of the mixed-in effect class, both starting false,
 * which other code reads and writes only through the getters and setters of
 * MobEffectInstanceExtension.
 */
package com.example.template.mixin;

import com.example.template.extension.MobEffectInstanceExtension;

import net.minecraft.class_1293;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_1293.class)
public class MixinMobEffectInstance implements MobEffectInstanceExtension {
    @Unique
    private boolean templateMod$durationBoosted = false;
    @Unique
    private boolean templateMod$amplifierBoosted = false;

    @Override
    public boolean templateMod$isDurationBoosted() {
        return this.templateMod$durationBoosted;
    }

    @Override
    public void templateMod$setDurationBoosted(boolean boosted) {
        this.templateMod$durationBoosted = boosted;
    }

    @Override
    public boolean templateMod$isAmplifierBoosted() {
        return this.templateMod$amplifierBoosted;
    }

    @Override
    public void templateMod$setAmplifierBoosted(boolean boosted) {
        this.templateMod$amplifierBoosted = boosted;
    }
}
