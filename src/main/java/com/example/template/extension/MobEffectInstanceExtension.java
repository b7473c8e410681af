/*
 * Getter and setter pairs for two flags that mark whether an effect instance's duration and
 * amplifier were boosted.
 */
package com.example.template.extension;

public interface MobEffectInstanceExtension {
    boolean templateMod$isDurationBoosted();
    void templateMod$setDurationBoosted(boolean boosted);
    
    boolean templateMod$isAmplifierBoosted();
    void templateMod$setAmplifierBoosted(boolean boosted);
}
