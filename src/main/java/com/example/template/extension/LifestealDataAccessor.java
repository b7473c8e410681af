/*
 * Getter and setter pairs for three lifesteal values: the last attack time, a lifesteal count and
 * the largest amount within a tick.
 */
package com.example.template.extension;

public interface LifestealDataAccessor {
    long templateMod$getLastAttackTime();
    void templateMod$setLastAttackTime(long time);
    
    int templateMod$getLifestealCount();
    void templateMod$setLifestealCount(int count);
    
    float templateMod$getMaxLifestealInTick();
    void templateMod$setMaxLifestealInTick(float amount);
}
