/*
 * Adds two synced values, level and rarity, to every class_1308, plus a goal for tagged mobs and a
 * targeting rule in the dungeon dimension. The data keys are created once against class_1308 and
 * given defaults in defineSynchedData. They are read and written through the MobDataExtension
 * methods, so server-side changes reach clients through the entity data tracker. onRegisterGoals
 * adds OpenSpaceGoal at priority 2 for mobs carrying the TemplateMod_Boss1001 tag. onSetTarget
 * stops dungeon mobs without an OwnerUUID from targeting other class_1308 entities.
 */
package com.example.template.mixin;

import com.example.template.CommonClass;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.MobDataExtension;
import com.example.template.monster.OpenSpaceGoal;

import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1355;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1308.class)
public abstract class MixinMob implements MobDataExtension {

    /**
     * Shadowed goal selector, used to add the extra goal.
     */
    @Shadow protected class_1355 field_6201;

    /**
     * Static, so the key is allocated once for class_1308 and shared by all subclasses; it uses
     * the integer serializer.
     */
    @Unique
    private static final class_2940<Integer> TM_LEVEL = class_2945.method_12791(class_1308.class, class_2943.field_13327);
    /**
     * Same scheme as TM_LEVEL, using the string serializer.
     */
    @Unique
    private static final class_2940<String> TM_RARITY = class_2945.method_12791(class_1308.class, class_2943.field_13326);

    @Inject(method = "registerGoals", at = @At("TAIL"))
    private void onRegisterGoals(CallbackInfo ci) {
        class_1308 mob = (class_1308) (Object) this;
        // The tag is checked when goals are registered, so the goal is added only if the tag is
        // present at that time.
        if (mob.method_5752().contains("TemplateMod_Boss1001")) {
            // Add Goal to prefer open spaces
            this.field_6201.method_6277(2, new OpenSpaceGoal(mob));
        }
    }

    /**
     * Both keys must be defined here before any get or set, or the tracker holds no entry for
     * them. Defaults are level -1 and rarity "".
     */
    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void onDefineSynchedData(CallbackInfo ci) {
        ((class_1308) (Object) this).method_5841().method_12784(TM_LEVEL, -1);
        ((class_1308) (Object) this).method_5841().method_12784(TM_RARITY, "");
    }

    @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true)
    private void onSetTarget(class_1309 target, CallbackInfo ci) {
        class_1308 mob = (class_1308) (Object) this;
        // Skipped on the client; the rule applies only to the server's targeting.
        if (mob.method_37908().field_9236) return;
        
        // Check if we are in a dungeon
        if (target != null && mob.method_37908().method_27983().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
            // If target is a mob (and not player), cancel it, unless this mob is a player's summon.
            // This preserves attacks on players.
            if (target instanceof class_1308 && !((EntityExtension) mob).getPersistentData().method_10545("OwnerUUID")) {
                // A null target (clearing) and non-mob targets such as players pass through. A
                // class_1308 target is refused only when this mob's persistent data lacks an
                // OwnerUUID key, so a mob that has one may still attack other mobs.
                ci.cancel();
            }
        }
    }

    @Override
    public int template$getLevel() {
        // Returns -1 until a level has been set.
        return ((class_1308) (Object) this).method_5841().method_12789(TM_LEVEL);
    }

    @Override
    public void template$setLevel(int lvl) {
        ((class_1308) (Object) this).method_5841().method_12778(TM_LEVEL, lvl);
    }

    @Override
    public String template$getRarity() {
        return ((class_1308) (Object) this).method_5841().method_12789(TM_RARITY);
    }

    /**
     * A null rarity is stored as "", the same as the default.
     */
    @Override
    public void template$setRarity(String rarity) {
        ((class_1308) (Object) this).method_5841().method_12778(TM_RARITY, rarity == null ? "" : rarity);
    }
}
