/*
 * Hooks the player's attack, experience gain, tick, block-break speed, hurt, death and save/load
 * paths to apply TalentData values and the LupoRosso and Abandonmoon item effects. The attack
 * hooks work together: the crit multiplier gains talent and Gnaw-stack bonuses, and the damage
 * attribute is scaled while a GnawBuffTimer tag exists. The fall-distance and onGround redirects
 * let a grounded Lupo Rosso wielder crit by a random roll, and a reached crit is forwarded to the
 * weapon's onCrit. One persistentData compound per player holds the GuishenYin and RiverOfTime
 * state that hurt and die read, and it is saved under the "TemplateModData" key and merged back on
 * load.
 */
package com.example.template.mixin;

import com.example.template.CommonClass;
import com.example.template.PlatformHooks;
import com.example.template.extension.EntityExtension;
import com.example.template.extension.PlayerExtension;
import com.example.template.item.AbandonmoonItem;
import com.example.template.item.ChronemberHandler;
import com.example.template.item.LupoRossoItem;
import com.example.template.talent.TalentData;
import com.example.template.talent.TalentType;

import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class MixinPlayer implements PlayerExtension {

    /**
     * Replaces the 1.5F constant in attack with 1.5 plus summed bonuses; for example CRIT_DAMAGE
     * 0.5, no ULTIMATE_ASSASSIN and 2 Gnaw stacks give 1.5 + 0.5 + 0.06 = 2.06.
     */
    @ModifyConstant(method = "attack", constant = @Constant(floatValue = 1.5F))
    private float modifyCritMultiplier(float constant) {
        class_1657 player = (class_1657)(Object)this;
        float critBonus = TalentData.getTalentValue(player, TalentType.CRIT_DAMAGE);
        float totalBonus = critBonus;
        totalBonus += TalentData.getTalentValue(player, TalentType.ULTIMATE_ASSASSIN);

        // Mastery only counts while the talent is held; a UTILITY mastery level of 3 adds 0.6.
        if (TalentData.hasTalent(player, TalentType.ULTIMATE_ASSASSIN)) {
            totalBonus += TalentData.getMasteryLevel(player, TalentType.ULTIMATE_ASSASSIN, "UTILITY") * 0.2f;
        }

        class_1799 mainHand = player.method_6047();
        if (mainHand.method_7909() instanceof LupoRossoItem) {
            // A weapon with no GnawStacks key reads 0 and adds nothing.
            int stacks = mainHand.method_7948().method_10550("GnawStacks");
            totalBonus += stacks * 0.03f;
        }
        
        // A zero or negative total leaves the constant unchanged, so negative talent values can
        // never lower the multiplier.
        if (totalBonus > 0) {
            return constant + totalBonus;
        }
        return constant;
    }
    
    /**
     * Only the attribute field_23721 is scaled, and only while the main-hand Lupo Rosso's tag has
     * a GnawBuffTimer key, whatever its value; for example 10 becomes 15. The null check is needed
     * because a stack may have no tag at all.
     */
    @Redirect(method = "attack", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;getAttributeValue(Lnet/minecraft/world/entity/ai/attributes/Attribute;)D"))
    private double redirectLupoRossoDamage(class_1657 instance, class_1320 attribute) {
        double originalValue = instance.method_26825(attribute);
        if (attribute == class_5134.field_23721) {
            class_1799 stack = instance.method_6047();
            if (stack.method_7909() instanceof LupoRossoItem) {
                class_2487 tag = stack.method_7969();
                if (tag != null && tag.method_10545("GnawBuffTimer")) {
                    return originalValue * 1.5;
                }
            }
        }
        return originalValue;
    }

    /**
     * The crit branch in attack reads the fall distance before onGround, so a grounded player (fall
     * distance 0) would never reach the roll below. With a Lupo Rosso in hand on the ground it reads
     * as a fall, which leaves the crit to that roll.
     */
    @Redirect(method = "attack", at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/player/Player;fallDistance:F", opcode = Opcodes.GETFIELD))
    private float redirectLupoRossoFall(class_1657 instance) {
        if (instance.method_6047().method_7909() instanceof LupoRossoItem && instance.method_24828()) {
            // Float.MIN_VALUE is the smallest positive float, so the fall-distance check passes
            // while any real fall distance is returned unchanged.
            return Math.max(instance.field_6017, Float.MIN_VALUE);
        }
        return instance.field_6017;
    }

    /**
     * With a Lupo Rosso in hand, a successful roll reports the player as not on the ground, which
     * the crit branch in attack requires. For example, chance 0.1 with 4 stacks becomes 0.22. Only
     * that first onGround call is redirected; the later sweep check reads the real one.
     */
    @Redirect(method = "attack", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;onGround()Z", ordinal = 0))
    private boolean redirectLupoRossoCrit(class_1657 instance) {
        boolean original = instance.method_24828();
        class_1799 stack = instance.method_6047();
        if (stack.method_7909() instanceof LupoRossoItem) {
            // The roll compares a float in [0, 1) against chance, so a chance of 1 or more always
            // succeeds and 0 or less never does.
            double chance = TalentData.getTalentValue(instance, TalentType.CRIT_CHANCE);
            int stacks = stack.method_7948().method_10550("GnawStacks");
            chance += stacks * 0.03;
            
            // The roll happens each time attack reaches its crit check, whether or not a crit
            // follows.
            if (instance.method_6051().method_43057() < chance) {
                // Reporting false makes attack treat the player as airborne; a failed roll or
                // another weapon returns the real value.
                return false;
            }
        }
        return original;
    }

    /**
     * Runs just before the crit call, so onCrit fires only for crits attack actually reaches, and
     * only for a server player hitting a living target.
     */
    @Inject(method = "attack", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;crit(Lnet/minecraft/world/entity/Entity;)V"))
    private void onCritTriggered(class_1297 target, CallbackInfo ci) {
        class_1657 player = (class_1657)(Object)this;
        if (player instanceof class_3222 sp && target instanceof class_1309 livingTarget) {
            class_1799 mainHand = player.method_6047();
            if (mainHand.method_7909() instanceof LupoRossoItem weapon) {
                weapon.onCrit(mainHand, sp, livingTarget);
            }
        }
    }

    /**
     * Injected at HEAD with argsOnly, so the returned value replaces the amount argument. The
     * bonus is XP_GAIN plus 0.02 per UTILITY mastery level of each held ultimate or legendary
     * talent except the three excluded ones. For example, amount 10 with bonus 0.25 and one
     * mastery level of 5 (0.1) gives 10 + (int)3.5 = 13. The cast truncates, so 2 points at 0.35
     * gain nothing.
     */
    @ModifyVariable(method = "giveExperiencePoints", at = @At("HEAD"), argsOnly = true)
    private int modifyExperiencePoints(int amount) {
        // Zero or negative amounts pass through unscaled.
        if (amount <= 0) return amount;
        
        class_1657 player = (class_1657)(Object)this;
        if (!player.method_37908().field_9236 && player instanceof class_3222 sp) {
            float bonus = TalentData.getTalentValue(sp, TalentType.XP_GAIN);

            float masteryBonus = 0;
            for (TalentType type : TalentType.values()) {
                if ((type.isUltimate() || type.isLegendary()) && TalentData.hasTalent(sp, type)) {
                    if (type != TalentType.ULTIMATE_VAMPIRE && type != TalentType.ULTIMATE_TANK && type != TalentType.ULTIMATE_ASSASSIN) {
                        masteryBonus += TalentData.getMasteryLevel(sp, type, "UTILITY") * 0.02f;
                    }
                }
            }

            if (bonus > 0 || masteryBonus > 0) {
                return amount + (int)(amount * (bonus + masteryBonus));
            }
        }
        return amount;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        class_1657 player = (class_1657)(Object)this;
        // The pending dungeon teleport is checked on every server tick for server players.
        if (!player.method_37908().field_9236 && player instanceof class_3222 serverPlayer) {
            CommonClass.tickPendingDungeonTeleport(serverPlayer);
        }
        // Regeneration runs every 40 ticks on the server and only while health is below its
        // maximum.
        if (!player.method_37908().field_9236 && player.field_6012 % 40 == 0) {
            float heal = TalentData.getTalentValue(player, TalentType.REGEN);
            if (heal > 0 && player.method_6032() < player.method_6063()) {
                player.method_6025(heal);
            }
        }
    }

    /**
     * The small tolerance skips rewriting the return value when the platform hook hands back
     * essentially the same speed.
     */
    @Inject(method = "getDestroySpeed", at = @At("RETURN"), cancellable = true)
    private void modifyBreakSpeed(class_2680 state, CallbackInfoReturnable<Float> cir) {
        class_1657 player = (class_1657)(Object)this;
        float originalSpeed = cir.getReturnValue();
        float newSpeed = PlatformHooks.getBreakSpeed(player, state, originalSpeed);
        if (Math.abs(newSpeed - originalSpeed) > 0.0001f) {
            cir.setReturnValue(newSpeed);
        }
    }

    /**
     * The checks run in a fixed order. An active GuishenYin cancels all damage, then a lethal hit
     * during a RiverOfTime duel leaves 1 health and ends the duel, and finally a lethal hit with
     * an Abandonmoon in hand starts GuishenYin. Any other hit falls through to vanilla damage.
     */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void onHurt(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1657 player = (class_1657)(Object)this;
        // Client-side calls and non-server players skip every rule here.
        if (player.method_37908().field_9236 || !(player instanceof class_3222 serverPlayer)) return;

        if (this.persistentData.method_10577("GuishenYinActive")) {
            cir.setReturnValue(false);
            return;
        }

        // Only an incoming amount at least equal to current health counts as lethal here.
        if (this.persistentData.method_10545("RiverOfTimeTimer") && amount >= player.method_6032()) {
            cir.setReturnValue(false);
            player.method_6033(1.0f);
            ChronemberHandler.endDuel(serverPlayer, serverPlayer.method_51469(), false);
            return;
        }

        class_1799 mainHand = player.method_6047();
        if (amount >= player.method_6032() && mainHand.method_7909() instanceof AbandonmoonItem) {
            if (!this.persistentData.method_10577("GuishenYinActive")) {
                this.persistentData.method_10556("GuishenYinActive", true);
                // The timer stores an absolute game time 200 ticks ahead, which onDie compares
                // against the current game time.
                this.persistentData.method_10544("GuishenYinTimer", player.method_37908().method_8510() + 200);
                player.method_6033(player.method_6063());
                AbandonmoonItem.applyGuishenYinBuffs(player);
                player.method_7353(class_2561.method_43470("§4§l鬼神引已触发！灵魂燃烧中...")
                        .method_27695(class_124.field_1061, class_124.field_1067), true);
                player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                        class_3417.field_14792, class_3419.field_15248, 1.0f, 0.5f);
                cir.setReturnValue(false);
                return;
            }
        }
    }

    /**
     * Catches deaths that did not pass through onHurt. While GuishenYin is active, death goes
     * ahead only once health is at most 0 and the stored time has been reached. For example, after
     * a trigger at tick 1000 the timer is 1200, so dying at 1150 is cancelled and health set to 1,
     * while dying at 1200 with 0 health proceeds.
     */
    @Inject(method = "die", at = @At("HEAD"), cancellable = true)
    private void onDie(class_1282 source, CallbackInfo ci) {
        class_1657 player = (class_1657)(Object)this;
        if (player.method_37908().field_9236 || !(player instanceof class_3222 serverPlayer)) return;

        if (this.persistentData.method_10577("GuishenYinActive")) {
            if (player.method_6032() <= 0 && player.method_37908().method_8510() >= this.persistentData.method_10537("GuishenYinTimer")) {
                return;
            }
            ci.cancel();
            player.method_6033(1.0f);
            return;
        }

        class_1799 mainHand = player.method_6047();
        // Same activation as in onHurt: the death is cancelled, health is restored to maximum and
        // the 200-tick window starts.
        if (mainHand.method_7909() instanceof AbandonmoonItem) {
            this.persistentData.method_10556("GuishenYinActive", true);
            this.persistentData.method_10544("GuishenYinTimer", player.method_37908().method_8510() + 200);
            player.method_6033(player.method_6063());
            AbandonmoonItem.applyGuishenYinBuffs(player);
            player.method_7353(class_2561.method_43470("§4§l鬼神引已触发！灵魂燃烧中...")
                    .method_27695(class_124.field_1061, class_124.field_1067), true);
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14792, class_3419.field_15248, 1.0f, 0.5f);
            ci.cancel();
            return;
        }

        // A death during a RiverOfTime duel is cancelled with 1 health left and ends the duel as a
        // loss flag of false.
        if (this.persistentData.method_10545("RiverOfTimeTimer")) {
            ci.cancel();
            player.method_6033(1.0f);
            ChronemberHandler.endDuel(serverPlayer, serverPlayer.method_51469(), false);
        }
    }

    /**
     * Starts empty for each player instance and is handed out by reference, so anything changed
     * through getPersistentData is seen by the hurt, die and save hooks.
     */
    @Unique
    private class_2487 persistentData = new class_2487();

    @Override
    public class_2487 getPersistentData() {
        return this.persistentData;
    }

    /**
     * Merges the entity-level extension data first and the player data second, so on a duplicate
     * key the player's value wins. The key is written only when something is stored.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void onAddAdditionalSaveData(class_2487 compound, CallbackInfo ci) {
        class_1297 self = (class_1297)(Object)this;
        class_2487 merged = new class_2487();
        if (self instanceof EntityExtension eext) {
            class_2487 e = eext.getPersistentData();
            if (e != null && !e.method_33133()) {
                merged.method_10543(e);
            }
        }

        if (!this.persistentData.method_33133()) {
            merged.method_10543(this.persistentData);
        }

        if (!merged.method_33133()) {
            compound.method_10566("TemplateModData", merged);
        }
    }

    /**
     * Loaded data is merged into the existing compound rather than replacing it, and the result is
     * copied into the entity-level data. An exception stops the copy, and anything merged before
     * it stays in place.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void onReadAdditionalSaveData(class_2487 compound, CallbackInfo ci) {
        if (compound.method_10573("TemplateModData", 10)) {
            try {
                class_2487 data = compound.method_10562("TemplateModData");
                this.persistentData.method_10543(data);
                
                class_1297 self = (class_1297)(Object)this;
                if (self instanceof EntityExtension eext) {
                    class_2487 e = eext.getPersistentData();
                    e.method_10543(this.persistentData);
                }
            } catch (Exception ignored) {}
        }
    }
}
