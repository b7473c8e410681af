/*
 * Scales witch potions by a monster rarity read from an entity tag of the form
 * "TemplateMod_Rarity:" followed by the enum name. templateMod$getPotionLevelBonus maps that
 * rarity to an amplifier bonus. One redirect adds the bonus to the effects of a potion the witch
 * throws in performRangedAttack, and the other adds it to an effect the witch applies to itself in
 * aiStep. A bonus of 0 leaves both paths as they were.
 */
package com.example.template.mixin;

import com.example.template.monster.MonsterRarity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1640;
import net.minecraft.class_1686;
import net.minecraft.class_1799;
import net.minecraft.class_1844;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_1640.class)
public abstract class MixinWitch {

    @Unique
    private int templateMod$getPotionLevelBonus() {
        class_1640 witch = (class_1640)(Object)this;
        // The first tag with the prefix that names a valid rarity decides the bonus. An unknown
        // name makes valueOf throw, which is caught, and the loop goes on to later tags; with no
        // match the bonus is 0.
        for (String tag : witch.method_5752()) {
            if (tag.startsWith("TemplateMod_Rarity:")) {
                try {
                    String rarityName = tag.substring("TemplateMod_Rarity:".length());
                    MonsterRarity rarity = MonsterRarity.valueOf(rarityName);
                    switch (rarity) {
                        case UNCOMMON: return 1;
                        case RARE: return 2;
                        case EPIC: return 3;
                        case LEGENDARY: return 4;
                        case MYTHIC: return 6;
                        // Any rarity not listed gives no bonus.
                        default: return 0;
                    }
                } catch (Exception ignored) {}
            }
        }
        return 0;
    }

    /**
     * Each effect is copied with its amplifier raised by the bonus and every other constructor
     * argument kept; for example amplifier 0 on a RARE witch becomes 2. setItem is always called
     * at the end, so unboosted stacks still reach the projectile.
     */
    @Redirect(method = "performRangedAttack", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/projectile/ThrownPotion;setItem(Lnet/minecraft/world/item/ItemStack;)V"))
    private void templateMod$buffThrownPotion(class_1686 instance, class_1799 stack) {
        int bonus = templateMod$getPotionLevelBonus();
        if (bonus > 0) {
            List<class_1293> effects = class_1844.method_8067(stack);
            if (!effects.isEmpty()) {
                List<class_1293> newEffects = new ArrayList<>();
                for (class_1293 effect : effects) {
                    newEffects.add(new class_1293(effect.method_5579(), effect.method_5584(), effect.method_5578() + bonus, effect.method_5591(), effect.method_5581(), effect.method_5592()));
                }
                // The colour is read before the Potion key is removed and then written back as
                // CustomPotionColor, so the thrown potion keeps its look. Removing Potion leaves
                // the boosted custom list as the stack's only source of effects.
                int color = class_1844.method_8064(stack);
                stack.method_7948().method_10551("Potion");
                class_1844.method_8056(stack, newEffects);
                stack.method_7948().method_10569("CustomPotionColor", color);
            }
        }
        instance.method_16940(stack);
    }

    /**
     * The effect the witch applies to itself is swapped for a boosted copy before addEffect, and
     * the original effect is passed through when the bonus is 0.
     */
    @Redirect(method = "aiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/monster/Witch;addEffect(Lnet/minecraft/world/effect/MobEffectInstance;)Z"))
    private boolean templateMod$buffDrunkPotion(class_1640 instance, class_1293 effect) {
        int bonus = templateMod$getPotionLevelBonus();
        if (bonus > 0) {
            effect = new class_1293(effect.method_5579(), effect.method_5584(), effect.method_5578() + bonus, effect.method_5591(), effect.method_5581(), effect.method_5592());
        }
        return instance.method_6092(effect);
    }
}
