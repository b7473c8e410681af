/*
 * Queues ten class_1291 effects in a "puyu" deferred registry. Each effect is created by the
 * no-argument constructor of its effect class, and register() submits them all. Other code reaches
 * an effect through the matching public RegistrySupplier field. That field resolves to a
 * registered effect only after register() has run during setup.
 */
package com.example.template;

import com.example.template.effect.AcidPoisonEffect;
import com.example.template.effect.AntiHealEffect;
import com.example.template.effect.BloodCorrosionEffect;
import com.example.template.effect.BloodFeastEffect;
import com.example.template.effect.BloodlustEffect;
import com.example.template.effect.ChaosEffect;
import com.example.template.effect.FrozenEffect;
import com.example.template.effect.InfernoEffect;
import com.example.template.effect.IntenseFireEffect;
import com.example.template.effect.LightningMarkEffect;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.class_1291;
import net.minecraft.class_7924;

public class ModEffects {
    public static final DeferredRegister<class_1291> EFFECTS = DeferredRegister.create("puyu",
            class_7924.field_41208);

    /**
     * Each path string becomes an identifier under the "puyu" namespace, for example
     * puyu:anti_heal. Renaming a path changes the identifier that other code and data use to find
     * the effect.
     */
    public static final RegistrySupplier<class_1291> ANTI_HEAL = EFFECTS.register("anti_heal", AntiHealEffect::new);
    /**
     * The field is FREEZE and the class is FrozenEffect, but the identifier comes from the path
     * string "freeze" alone.
     */
    public static final RegistrySupplier<class_1291> FREEZE = EFFECTS.register("freeze", FrozenEffect::new);
    public static final RegistrySupplier<class_1291> INFERNO = EFFECTS.register("inferno", InfernoEffect::new);
    public static final RegistrySupplier<class_1291> INTENSE_FIRE = EFFECTS.register("intense_fire",
            IntenseFireEffect::new);
    public static final RegistrySupplier<class_1291> LIGHTNING_MARK = EFFECTS.register("lightning_mark",
            LightningMarkEffect::new);
    public static final RegistrySupplier<class_1291> ACID_POISON = EFFECTS.register("acid_poison",
            AcidPoisonEffect::new);
    public static final RegistrySupplier<class_1291> BLOODLUST = EFFECTS.register("bloodlust", BloodlustEffect::new);
    public static final RegistrySupplier<class_1291> CHAOS = EFFECTS.register("chaos", ChaosEffect::new);
    public static final RegistrySupplier<class_1291> BLOOD_CORROSION = EFFECTS.register("blood_corrosion",
            BloodCorrosionEffect::new);
    public static final RegistrySupplier<class_1291> BLOOD_FEAST = EFFECTS.register("blood_feast",
            BloodFeastEffect::new);

    public static void register() {
        EFFECTS.register();
    }
}
