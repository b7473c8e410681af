/*
 * A single-stack sword with a right-click dash and an on-hit mark. On the server, use pushes the
 * player along their look direction and damages living non-teammates in a box swept 8 blocks
 * ahead. It stacks a mark on each target, draws particles and starts the ModConfig cooldown. On
 * the client, use skips all of this and only swings. Melee hits stack the same mark through the
 * public static addLightningMark.
 */
package com.example.template.item;

import com.example.template.ModEffects;
import com.example.template.config.ModConfig;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

public class ThunderspikeItem extends PuyuSwordItem {
    
    public ThunderspikeItem(class_1792.class_1793 properties) {
        // The stack size is forced to 1 before the properties reach the parent. 10.0F and -1.6F
        // fill the slots that ThunderstrikeSwordItem names totalDamage and attackSpeedModifier.
        super(PuyuTiers.PUYU_GRADE_3, 10.0F, -1.6F, properties.method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);

        // The cooldown check runs on both sides before anything else, so during cooldown the
        // method returns the unchanged stack and skips the swing below.
        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22430(stack);
        }

        if (!level.field_9236) {
            class_3218 sl = (class_3218) level;

            // 1. 技能右键：雷影棘刺 (Lightning Shadow Dash)
            class_243 look = player.method_5720().method_1029();
            // dashDistance sets both the reach of the damage box and the length of the trail. The
            // push uses its own fixed 2.2 multiplier, so changing one does not change the other.
            double dashDistance = 8.0;
            class_243 startPos = player.method_19538();
            
            // 执行突进：直接设置运动量
            player.method_18799(look.method_1021(2.2).method_1031(0.0, 0.1, 0.0));
            player.field_6037 = true; // 强制同步运动量到客户端

            // 2. 沿途范围伤害 (Area Damage)
            class_238 dashArea = player.method_5829()
                    .method_18804(look.method_1021(dashDistance))
                    .method_1014(2.0);
            // The box is the player's bounding box stretched 8 blocks along the look vector and
            // then grown by 2 on every side. It is built before the player has actually moved, so
            // it starts at the original position. The filter drops the user, teammates and dead
            // entities.
            List<class_1309> targets = level.method_8390(class_1309.class, dashArea, 
                    e -> e != player && !isTeammate(player, e) && e.method_5805());
            
            double baseDamage = player.method_26825(class_5134.field_23721);
            // Example: an attack-damage attribute of 20 gives 20 × 0.35 = 7.0 to every target in
            // the box, whatever its distance.
            float skillDamage = (float) (baseDamage * 0.35); // 35%
            
            for (class_1309 target : targets) {
                target.method_5643(level.method_48963().method_48802(player), skillDamage);
                addLightningMark(target);
                
                // 视效：命中目标处的粒子
                sl.method_14199(class_2398.field_29644, 
                        target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 
                        10, 0.2, 0.2, 0.2, 0.1);
            }

            // 3. 视效：冲刺轨迹
            for (double i = 0.0; i < dashDistance; i += 0.5) {
                class_243 p = startPos.method_1019(look.method_1021(i));
                sl.method_14199(class_2398.field_17909, p.field_1352, p.field_1351 + 1.0, p.field_1350, 1, 0.0, 0.0, 0.0, 0.0);
            }
            
            player.method_7353(class_2561.method_43470("§e§l触发技能：雷影棘刺！").method_27692(class_124.field_1054), true);
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14865, class_3419.field_15248, 0.5F, 2.0F);
            
            // The cooldown is set only after the skill has run on the server, and no hit is
            // required, so a dash into empty air still costs the full cooldown.
            player.method_7357().method_7906(this, ModConfig.THUNDERSPIKE_COOLDOWN);
        }

        player.method_6104(hand);
        return class_1271.method_29237(stack, level.field_9236);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        if (!attacker.method_37908().field_9236) {
            addLightningMark(target);
        }
        return super.method_7873(stack, target, attacker);
    }

    public static void addLightningMark(class_1309 entity) {
        // 每次叠加一层雷棘标记，持续 200 tick
        class_1293 current = entity.method_6112(ModEffects.LIGHTNING_MARK.get());
        // The amplifier is the old one plus one, capped at 4: a fresh target gets 0, amplifier 2
        // becomes 3, and the fifth and later marks stay at 4. Each call re-adds the effect with a
        // full 200 ticks, so stacks survive only while marks keep landing.
        int amplifier = 0;
        if (current != null) {
            amplifier = Math.min(4, current.method_5578() + 1); // 最高 5 层
        }
        entity.method_6092(new class_1293(ModEffects.LIGHTNING_MARK.get(), 200, amplifier));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        
        // 主动技能 1: 雷影棘刺
        tooltip.add(class_2561.method_43470(" 1. 雷影棘刺 (右键)：").method_27692(class_124.field_1054)
                .method_10852(class_2561.method_43470("向准心方向突刺 8 格，造成 35% 攻击力的伤害并附加 1 点雷棘标记。").method_27692(class_124.field_1080)));
        // Integer division shows whole seconds only; for example, 90 ticks displays as 4.
        tooltip.add(class_2561.method_43470(String.format("    (冷却 %d 秒)", ModConfig.THUNDERSPIKE_COOLDOWN / 20)).method_27695(class_124.field_1063, class_124.field_1056));

        // 被动技能 2: 雷脉
        tooltip.add(class_2561.method_43470(" 2. 雷脉 (被动)：").method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470("攻击时附加 1 点雷棘标记。击杀标记生物重置【雷影棘刺】并释放连锁闪电。").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470("    闪电伤害取决于标记层数 (每层 +20%)，最高 5 层。").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("    持有者免疫本武器产生的闪电伤害。").method_27692(class_124.field_1060));

        super.method_7851(stack, level, tooltip, flag);
    }
}
