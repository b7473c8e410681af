/*
 * When an area effect cloud tagged "TemplateMod_GravityField" is removed, it hurts every player
 * whose box overlaps the cloud's bounds grown by 4 on each side, using the damage stored under
 * "ExplosionDamage" in the cloud's persistent data. On server levels it also spawns one particle
 * and plays a sound at the cloud.
 */
package com.example.template.mixin;

import com.example.template.extension.EntityExtension;

import net.minecraft.class_1295;
import net.minecraft.class_1657;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1295.class)
public abstract class MixinAreaEffectCloud {

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTickTail(CallbackInfo ci) {
        class_1295 cloud = (class_1295)(Object)this;
        // 重力场即将结束时爆炸，伤害附近玩家
        if (cloud.method_5752().contains("TemplateMod_GravityField") && cloud.method_31481()) {
            // This fires once, on the tick where the cloud's wait time and duration have run out
            // and it is removed. A missing "ExplosionDamage" reads as 0.
            float explosionDamage = ((EntityExtension)cloud).getPersistentData().method_10583("ExplosionDamage");
            // Only players are hit, and the damage source is built with two null arguments.
            cloud.method_37908().method_18467(class_1657.class, cloud.method_5829().method_1014(4.0))
                    .forEach(p -> p.method_5643(cloud.method_37908().method_48963().method_48819(null, null), explosionDamage));
            // The particle and the sound need the server level type, while the damage above runs
            // whatever the level's type is.
            if (cloud.method_37908() instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11221, cloud.method_23317(), cloud.method_23318(), cloud.method_23321(), 1, 0, 0, 0, 0);
                sl.method_43128(null, cloud.method_23317(), cloud.method_23318(), cloud.method_23321(),
                        class_3417.field_15152, class_3419.field_15251, 1.5f, 0.8f);
            }
        }
    }
}
