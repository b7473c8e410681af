/*
 * Adds two boss behaviors to the ranged attack of skeletons tagged "TemplateMod_Boss1001". A
 * stored boost value gives each attack a chance to fire an extra shot, guarded by an IsExtraShot
 * flag in persistent data. Below 30% health, the normal attack is cancelled unless burst shots are
 * allowed or the call is itself an extra shot.
 */
package com.example.template.mixin;

import com.example.template.extension.EntityExtension;

import net.minecraft.class_1309;
import net.minecraft.class_1547;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1547.class)
public abstract class MixinAbstractSkeleton {

    @Unique
    private boolean templateMod$isManualShot = false;

    @Inject(method = "performRangedAttack", at = @At("HEAD"), cancellable = true)
    private void onPerformRangedAttack(class_1309 target, float pullProgress, CallbackInfo ci) {
        class_1547 skeleton = (class_1547)(Object)this;

        // --- Boss1001：射速提升与残血二段限速 ---
        if (skeleton.method_5752().contains("TemplateMod_Boss1001")) {
            int boost = ((EntityExtension)skeleton).getPersistentData().method_10550("TemplateMod_Boss1001_ShotSpeedBoost");
            
            // 二段射击：每 boost 点 10% 机会二段射击
            if (boost > 0) {
                // A boost of 3 gives a threshold of 0.30, which is compared against a random float
                // from the skeleton.
                float extraShotChance = boost * 0.10f; 
                if (skeleton.method_6051().method_43057() < extraShotChance) {
                    // 防止递归射击
                    if (!((EntityExtension)skeleton).getPersistentData().method_10577("TemplateMod_IsExtraShot")) {
                        ((EntityExtension)skeleton).getPersistentData().method_10556("TemplateMod_IsExtraShot", true);
                        // If this call re-enters the hook, the flag set above stops a nested extra
                        // shot and lets the inner shot pass the low-health cancel. The flag is
                        // reset afterwards so that later attacks can roll again.
                        skeleton.method_7105(target, pullProgress);
                        ((EntityExtension)skeleton).getPersistentData().method_10556("TemplateMod_IsExtraShot", false);
                        // 注意：额外的射击会跳过 ci.cancel() 带来的调用限制
                    }
                }
            }

            // 残血：血量低于 30% 时停止自动射击，除非允许爆发射击
            if (skeleton.method_6032() < skeleton.method_6063() * 0.3f) {
                boolean allowShoot = ((EntityExtension)skeleton).getPersistentData().method_10577("TemplateMod_AllowBurstShot");
                boolean isExtra = ((EntityExtension)skeleton).getPersistentData().method_10577("TemplateMod_IsExtraShot");
                if (!allowShoot && !isExtra) {
                    ci.cancel();
                }
            }
        }
    }
}
