/*
 * Changes how dropped items behave in the dungeon dimension and sends gem pickups into gem bags.
 * onHurt makes item entities in the dungeon level ignore four damage types by returning false
 * before vanilla runs. onPlayerTouch runs on the server before vanilla pickup. If the dropped
 * stack is a gem, it offers it to each gem bag in inventory order and writes the resulting stack
 * back. Once nothing is left, it removes the entity and plays a pickup sound; otherwise vanilla
 * handling continues.
 */
package com.example.template.mixin;

import com.example.template.CommonClass;
import com.example.template.item.GemBagItem;

import net.minecraft.class_1282;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8111;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1542.class)
public abstract class MixinItemEntity {

    /**
     * Shadowed stack getter, used to read the dropped stack.
     */
    @Shadow
    public abstract class_1799 method_6983();

    /**
     * Shadowed stack setter, used to store the stack after bag insertion.
     */
    @Shadow
    public abstract void method_6979(class_1799 stack);

    /**
     * Setting false at the start skips vanilla damage handling, so these drops survive those four
     * damage types. Other damage, or any other dimension, falls through to vanilla.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void onHurt(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1542 self = (class_1542) (Object) this;
        if (self.method_37908().method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
            if (source.method_49708(class_8111.field_42335) || source.method_49708(class_8111.field_42337) || 
                source.method_49708(class_8111.field_42338) || source.method_49708(class_8111.field_42336)) {
                cir.setReturnValue(false);
            }
        }
    }

    @Inject(method = "playerTouch", at = @At("HEAD"))
    private void onPlayerTouch(class_1657 player, CallbackInfo ci) {
        class_1542 self = (class_1542) (Object) this;
        // Acts only on the logical server and only for class_3222 players.
        if (player.method_37908().field_9236 || !(player instanceof class_3222 serverPlayer)) return;
        // Respects the entity's pickup delay, so a drop that is not yet collectable is left alone.
        if (self.method_6977()) return;

        class_1799 pickedStack = self.method_6983();
        if (!GemBagItem.isGem(pickedStack)) return;

        // Try to put into any Gem Bag in the player's inventory
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 bag = player.method_31548().method_5438(i);
            if (bag.method_7909() instanceof GemBagItem) {
                // On success the same stack object is written back, so a partly inserted gem
                // leaves its rest on the ground and the loop goes on to the next bag.
                if (GemBagItem.tryInsert(bag, pickedStack)) {
                    // Write the (possibly reduced) stack back to the entity
                    self.method_6979(pickedStack);
                    
                    // When the stack is used up, the entity is removed and the method returns, so
                    // no further bags are tried.
                    if (pickedStack.method_7960()) {
                        self.method_31472();
                        
                        // Play the pickup sound at the player's position
                        player.method_37908().method_43128(
                            null, player.method_23317(), player.method_23318(), player.method_23321(),
                            class_3417.field_15197, class_3419.field_15248, 0.2f,
                            ((player.method_6051().method_43057() - player.method_6051().method_43057()) * 0.7f + 1.0f) * 2.0f
                        );
                        // Pitch example: two random floats in [0,1) give a difference in (-1,1),
                        // so the pitch falls in (0.6,3.4) after *0.7+1 and *2.
                        return;
                    }
                }
            }
        }
    }
}
