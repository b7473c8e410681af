/*
 * Exposes the target class's static register method as callRegister through a Mixin invoker; the
 * throwing body only runs if the mixin was not applied.
 */
package com.example.template.mixin.client;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_5272;
import net.minecraft.class_6395;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_5272.class)
public interface ItemPropertiesAccessor {
    @Invoker("register")
    static void callRegister(class_1792 item, class_2960 name, class_6395 property) {
        throw new UnsupportedOperationException();
    }
}
