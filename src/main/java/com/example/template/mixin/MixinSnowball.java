/*
 * Gives snowballs that carry the "TemplateMod_BossAxe" entity tag extra behaviour. onHitEntity
 * deals the AxeDamage value stored in the snowball's persistent data to a living target, and
 * onHit, on the server, spawns a lightning bolt at the snowball and damages nearby players. Both
 * inject at HEAD, so vanilla hit handling still runs afterwards.
 */
package com.example.template.mixin;

import com.example.template.extension.EntityExtension;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1680;
import net.minecraft.class_239;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1680.class)
public abstract class MixinSnowball {

    @Inject(method = "onHitEntity", at = @At("HEAD"))
    private void onHitEntity(class_3966 result, CallbackInfo ci) {
        class_1680 snowball = (class_1680) (Object) this;
        if (snowball.method_5752().contains("TemplateMod_BossAxe")) {
            if (result.method_17782() instanceof class_1309 target) {
                // A missing AxeDamage key reads as 0, and then no extra damage is dealt.
                double damage = ((EntityExtension)snowball).getPersistentData().method_10574("AxeDamage");
                if (damage > 0) {
                    // field_6008 is zeroed before the hurt call. The damage source is built from
                    // the snowball and its owner.
                    target.field_6008 = 0;
                    target.method_5643(snowball.method_48923().method_48811(snowball, snowball.method_24921()), (float) damage);
                }
            }
        }
    }

    @Inject(method = "onHit", at = @At("HEAD"))
    private void onHit(class_239 result, CallbackInfo ci) {
        class_1680 snowball = (class_1680) (Object) this;
        if (snowball.method_5752().contains("TemplateMod_BossAxe")) {
            if (!snowball.method_37908().field_9236) {
                class_1538 lightning = class_1299.field_6112.method_5883(snowball.method_37908());
                if (lightning != null) {
                    lightning.method_29495(snowball.method_19538());
                    // The bolt is flagged visual-only, so the damage comes from the loop below
                    // instead.
                    lightning.method_29498(true);
                    snowball.method_37908().method_8649(lightning);
                    
                    // Every player inside the snowball's box grown by 3 in each direction takes
                    // 10% of their max health, for example 2 for a 20-health player; the thrower
                    // is included when in range.
                    snowball.method_37908().method_18467(class_1657.class, snowball.method_5829().method_1014(3.0)).forEach(p -> {
                        float lightningDamage = p.method_6063() * 0.10f;
                        p.method_5643(snowball.method_37908().method_48963().method_48809(), lightningDamage);
                    });
                }
            }
        }
    }
}
