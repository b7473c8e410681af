/*
 * Lets arrows carry an elemental type copied from a shooter tagged "TemplateMod_Boss1001", and
 * applies that type's effect where the arrow lands. When the owner is set, the shooter's pending
 * type is copied into the arrow's own persistent data, which the other mixin attaches to every
 * entity. Entity hits and block hits both call handleElementalEffect. It applies area effects for
 * types 1 to 3 and then clears the tag. For type 4 it stores a gravity center and a countdown,
 * which the start-of-tick hook uses to pull nearby entities each tick and then remove the arrow.
 */
package com.example.template.mixin;

import com.example.template.ModItems;
import com.example.template.extension.EntityExtension;
import com.example.template.item.MiasmaScaleItem;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1665.class)
public abstract class MixinAbstractArrow {

    @Shadow public abstract void method_7432(class_1297 owner);

    // --- 1. 攻击转移机制：箭矢拥有射击者的属性 ---
    @Inject(method = "setOwner", at = @At("TAIL"))
    private void onSetOwner(class_1297 owner, CallbackInfo ci) {
        // Only a living owner with the boss tag passes a type on. This runs after every owner
        // assignment, and it writes the arrow tag only when the type is positive, so a later owner
        // with no pending type leaves an existing tag in place.
        if (owner instanceof class_1309 le && le.method_5752().contains("TemplateMod_Boss1001")) {
            // The shooter's value is read but not cleared here, so every arrow whose owner is set
            // while it stays positive gets the same type.
            int type = ((EntityExtension)le).getPersistentData().method_10550("TemplateMod_NextElementalArrow");
            if (type > 0) {
                // 将kind直接标记到箭矢上
                ((EntityExtension)this).getPersistentData().method_10569("TemplateMod_ElementalArrow", type);
            }
        }
    }

    // --- 2. 确保箭矢碰撞时触发效果 ---
    @Inject(method = "onHitEntity", at = @At("TAIL"))
    private void onHitEntity(class_3966 entityHitResult, CallbackInfo ci) {
        // The thunder arrow's forced damage lands on the struck entity in full.
        if (((EntityExtension)this).getPersistentData().method_10550("TemplateMod_ElementalArrow") == 2) entityHitResult.method_17782().field_6008 = 0;
        // Types 1 to 3 remove the tag inside this call, so a later hit by the same arrow finds
        // type 0 and does nothing.
        handleElementalEffect();
        
        // MIASMA Scale Skill
        class_1665 arrow = (class_1665)(Object)this;
        if (arrow.method_37908().field_9236) return;
        
        // The MIASMA skill runs only for a living target hit by an arrow whose owner is a player
        // holding ModItems.MIASMAScale in either of the two stacks checked.
        if (entityHitResult.method_17782() instanceof class_1309 target) {
            class_1297 owner = arrow.method_24921();
            if (owner instanceof class_1657 player) {
                if (player.method_6047().method_31574(ModItems.MIASMAScale.get()) ||
                    player.method_6079().method_31574(ModItems.MIASMAScale.get())) {
                    MiasmaScaleItem.onArrowHit(arrow, target);
                }
            }
        }
    }

    /**
     * Block hits trigger the same elemental effect but never the MIASMA skill.
     */
    @Inject(method = "onHitBlock", at = @At("TAIL"))
    private void onHitBlock(class_3965 blockHitResult, CallbackInfo ci) {
        handleElementalEffect();
    }

    /**
     * The effect is centered on the arrow's position at the moment of the hit; a type of 0 or less
     * means a plain arrow.
     */
    private void handleElementalEffect() {
        class_1665 arrow = (class_1665)(Object)this;
        if (arrow.method_37908().field_9236) return;

        class_2487 data = ((EntityExtension)arrow).getPersistentData();
        int type = data.method_10550("TemplateMod_ElementalArrow");
        if (type <= 0) return;

        class_3218 level = (class_3218) arrow.method_37908();
        class_243 pos = arrow.method_19538();

        // A type outside 1 to 4 matches no case, but it is still removed below.
        switch (type) {
            // The box runs from pos plus (-2,-1,-2) to pos plus (2,2,2); an arrow landing at
            // (10,64,10) covers x and z 8 to 12 and y 63 to 66. No entity is excluded, so the
            // shooter burns too if it is inside.
            case 1: // Melting Arrow (Flame)
                // 1. 范围点燃
                level.method_18467(class_1309.class, new class_238(pos.method_1031(-2, -1, -2), pos.method_1031(2, 2, 2)))
                     .forEach(le -> le.method_5639(5)); 
                
                // 2. 粒子效果
                level.method_14199(class_2398.field_11240, pos.field_1352, pos.field_1351, pos.field_1350, 20, 0.5, 0.5, 0.5, 0.05);
                // 3. 音效
                level.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_15013, class_3419.field_15251, 1.0f, 1.0f);
                break;

            case 2: // Thunder Arrow
                // 1. 劈出闪电 (Visual Lightning) + 伤害
                class_1538 bolt = class_1299.field_6112.method_5883(level);
                // If creating the bolt returns null, neither the bolt nor the forced damage
                // happens.
                if (bolt != null) {
                    bolt.method_29495(pos);
                    level.method_8649(bolt);
                    // 2. 强制伤害 (Forced Damage)
                    level.method_18467(class_1309.class, new class_238(pos.method_1031(-3, -1, -3), pos.method_1031(3, 3, 3)))
                         .forEach(le -> le.method_5643(level.method_48963().method_48809(), 5.0f));
                }
                break;

            // Uses the same 6 by 4 by 6 box as the thunder arrow, again with no exclusion of the
            // shooter.
            case 3: // Disturbing Arrow
                // 1. 范围减速
                level.method_18467(class_1309.class, new class_238(pos.method_1031(-3, -1, -3), pos.method_1031(3, 3, 3)))
                     .forEach(le -> {
                         le.method_6092(new class_1293(class_1294.field_5909, 200, 0)); // 10s
                     });
                 level.method_14199(class_2398.field_11233, pos.field_1352, pos.field_1351, pos.field_1350, 20, 0.5, 0.5, 0.5, 0.05);
                 level.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, class_3417.field_14588, class_3419.field_15251, 1.0f, 1.0f);
                break;
            // The type stays on the arrow, so the tick hook keeps drawing type 4 trail particles.
            // A later hit would run this case again and restart the countdown at the new position.
            case 4: // Chaos Arrow (Gravity Singularity)
                // 1. 存储重力场数据，等待 tick 处理引力吸附
                data.method_10569("TemplateMod_GravityTicks", 60); // 3秒 (20 TPS)
                data.method_10549("TemplateMod_GravityX", pos.field_1352);
                data.method_10549("TemplateMod_GravityY", pos.field_1351);
                data.method_10549("TemplateMod_GravityZ", pos.field_1350);
                break;
        }
        
        // 注意：重力箭矢在这里不清除类型
        if (type != 4) {
            // Removing the key is what makes types 1 to 3 fire only once per arrow.
            data.method_10551("TemplateMod_ElementalArrow");
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        class_1665 arrow = (class_1665)(Object)this;
        if (arrow.method_37908().field_9236) return;

        class_2487 data = ((EntityExtension)arrow).getPersistentData();
        // --- 重力吸附逻辑 ---
        int gravityTicks = data.method_10550("TemplateMod_GravityTicks");
        // The stored count is decremented before the pull is applied. A start value of 60
        // therefore gives pulls on the ticks that read 60 down to 1, which is 60 pulls, and the
        // arrow is removed on the tick that reads 1.
        if (gravityTicks > 0) {
            data.method_10569("TemplateMod_GravityTicks", gravityTicks - 1);
            double gx = data.method_10574("TemplateMod_GravityX");
            double gy = data.method_10574("TemplateMod_GravityY");
            double gz = data.method_10574("TemplateMod_GravityZ");
            class_243 gravityPos = new class_243(gx, gy, gz);
            class_3218 slServer = (class_3218) arrow.method_37908();

            // This is a cube from 3 below to 3 above the center on every axis, unlike the hit
            // boxes, which reach only 1 block below the arrow.
            List<class_1309> targets = slServer.method_18467(class_1309.class, new class_238(gx-3, gy-3, gz-3, gx+3, gy+3, gz+3));
            for (class_1309 le : targets) {
                if (le instanceof class_1657 p && p.method_7337()) continue; // 玩家创造模式跳过

                // Each tick adds 0.2 toward the center to the entity's velocity, whatever the
                // distance. The 0.1 cutoff avoids normalizing a vector that is nearly zero.
                class_243 dir = gravityPos.method_1020(le.method_19538());
                double dist = dir.method_1033();
                if (dist > 0.1) {
                    class_243 pull = dir.method_1029().method_1021(0.2); // 吸力强度
                    le.method_18799(le.method_18798().method_1019(pull));
                    le.field_6037 = true;
                }
            }

            // With a start value of 60, the values 60, 55 and so on down to 5 give 12 particle
            // bursts.
            if (gravityTicks % 5 == 0) {
                slServer.method_14199(class_2398.field_11214, gx, gy, gz, 10, 0.5, 0.5, 0.5, 0.1);
            }

            if (gravityTicks == 1) {
                arrow.method_31472(); // 引力结束，箭矢消失
            }
        }

        int type = data.method_10550("TemplateMod_ElementalArrow");
        // Each type gets its own trail particle, emitted for as long as the tag remains.
        if (type > 0 && arrow.method_37908() instanceof class_3218 sl) {
            if (arrow.field_6012 % 2 == 0) { // 每 2 ticks 产生一次粒子
                switch (type) {
                    case 1: sl.method_14199(class_2398.field_11240, arrow.method_23317(), arrow.method_23318(), arrow.method_23321(), 1, 0, 0, 0, 0.02); break;
                    case 2: sl.method_14199(class_2398.field_29644, arrow.method_23317(), arrow.method_23318(), arrow.method_23321(), 1, 0, 0, 0, 0.02); break;
                    case 3: sl.method_14199(class_2398.field_11219, arrow.method_23317(), arrow.method_23318(), arrow.method_23321(), 1, 0, 0, 0, 0.02); break;
                    case 4: sl.method_14199(class_2398.field_11214, arrow.method_23317(), arrow.method_23318(), arrow.method_23321(), 1, 0, 0, 0, 0.02); break;
                }
            }
        }
    }
}
