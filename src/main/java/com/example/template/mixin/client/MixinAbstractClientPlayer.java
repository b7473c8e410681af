/*
 * Shrinks the player's field-of-view modifier while a ChronemberItem is being used, hooking the
 * method's return so the normal value is computed first and then multiplied.
 */
package com.example.template.mixin.client;

import com.example.template.item.ChronemberItem;

import net.minecraft.class_1799;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 使用ChronemberItem时的FOV缩放:
 * 使用30tick后开始缩小FOV,再经过30tick达到最大缩放(原FOV的70%)
 */
@Mixin(class_742.class)
public class MixinAbstractClientPlayer {

    @Inject(method = "getFieldOfViewModifier", at = @At("RETURN"), cancellable = true)
    private void onGetFieldOfViewModifier(CallbackInfoReturnable<Float> cir) {
        class_742 player = (class_742) (Object) this;
        
        // 检查是否正在使用物品
        if (!player.method_6115()) return;
        
        // 检查使用的是否是ChronemberItem
        class_1799 stack = player.method_6030();
        if (!(stack.method_7909() instanceof ChronemberItem)) return;
        
        // 30tick后逐渐拉近FOV
        int useTicks = player.method_6048();
        
        if (useTicks >= 30) {
            // progress climbs from 0 at 30 ticks to 1 at 60 ticks and stays clamped there; at 45
            // ticks it is 0.5, so zoom is 1 - 0.15 = 0.85.
            float progress = Math.min((useTicks - 30) / 30.0f, 1.0f);
            float original = cir.getReturnValue();
            float zoom = 1.0f - (progress * 0.3f);
            // Below 30 ticks the returned value is left untouched.
            cir.setReturnValue(original * zoom);
        }
    }
}
