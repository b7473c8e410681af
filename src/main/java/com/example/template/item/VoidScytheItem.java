/*
 * Implements a scythe whose right-click runs three area slashes around the player, at 0, 3 and 6
 * seconds. Each slash damages living non-teammates in a box reaching 8 blocks out, and the later
 * two add stacked poison. The first slash runs at once on the server. The other two are queued on
 * a shared daemon scheduler thread, which after a wall-clock delay hands the work back to the
 * server's executor so the entity changes happen on the server thread. The 1200-tick cooldown is
 * set when the skill starts.
 */
package com.example.template.item;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

/**
 * 四级武器，右键技能：毒斩
 */
public class VoidScytheItem extends PuyuSwordItem {

    // 定时器调度器，用于处理多击延迟
    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(1, r -> {
        // The thread is marked as a daemon so pending slashes do not keep the JVM running at
        // shutdown.
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    /**
     * Forces a maximum stack size of 1 on the given properties before passing them to the
     * superclass.
     */
    public VoidScytheItem(class_1792.class_1793 properties) {
        // 攻击伤害 24.0，攻速修正 -3.2，不可堆叠
        super(PuyuTiers.PUYU_GRADE_4, 24.0f, -3.2f, properties.method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 worldIn, class_1657 playerIn, class_1268 handIn) {
        class_1799 stack = playerIn.method_5998(handIn);

        // While cooling down, both sides return pass.
        if (playerIn.method_7357().method_7904(this)) {
            return class_1271.method_22430(stack);
        }

        if (!worldIn.field_9236) {
            // 只有服务端逻辑
            class_3218 sl = (class_3218) worldIn;
            
            playerIn.method_7353(class_2561.method_43470("§2§l释放技能：毒斩！"), true);

            // 第一段：立刻触发
            executeSlash(sl, playerIn, 0.20f, 0, 0);
            
            // 第二段：3秒后触发
            scheduleSlash(sl, playerIn, 0.40f, 2, 8, 3000);
            
            // 第三段：6秒后触发 (距第二段 3 秒)
            scheduleSlash(sl, playerIn, 0.80f, 4, 8, 6000);

            // The cooldown starts with the first slash, so the 60 s count already includes the 6 s
            // until the last slash lands.
            playerIn.method_7357().method_7906(this, 1200); // 60秒冷却
        }
        // The swing runs on both sides, even when only the client returns a swing in its result.
        playerIn.method_6104(handIn);
        return class_1271.method_29237(stack, worldIn.field_9236);
    }

    /**
     * 调度延迟的斩击
     */
    private void scheduleSlash(class_3218 level, class_1657 player, float damageMultiplier, int poisonLevelAdd, int poisonDurationSec, long delayMs) {
        // The delay is measured in real milliseconds, not game ticks, so a slow server does not
        // stretch it.
        SCHEDULER.schedule(() -> {
            // 需要在主线程运行逻辑
            level.method_8503().execute(() -> {
                // A queued slash is skipped if the player has died or left this world. The
                // cooldown and held item are not rechecked.
                if (player.method_5805() && player.method_37908() == level) { // 确保玩家仍存活
                    executeSlash(level, player, damageMultiplier, poisonLevelAdd, poisonDurationSec);
                }
            });
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void executeSlash(class_3218 level, class_1657 player, float damageMultiplier, int poisonLevelAdd, int poisonDurationSec) {
        double radius = 8.0;
        // The bounding box grows 8 blocks in every direction, including up and down, so its
        // corners reach beyond the 8-block ring drawn below.
        class_238 area = player.method_5829().method_1014(radius);
        
        List<class_1309> targets = level.method_8390(class_1309.class, area, e -> !isTeammate(player, e) && e.method_5805());

        float baseDamage = (float) player.method_26825(class_5134.field_23721);
        // For example, an attack value of 25 gives 5, 10 and 20 for the three slashes.
        float skillDamage = baseDamage * damageMultiplier;

        // 音效
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14706, class_3419.field_15248, 1.5F, 0.5F);
        level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14803, class_3419.field_15248, 0.5F, 1.5F);

        // 粒子效果：绘制 8 格圆形轨迹
        for (int i = 0; i < 360; i += 5) {
            double rad = Math.toRadians(i);
            double x = player.method_23317() + Math.cos(rad) * radius;
            double z = player.method_23321() + Math.sin(rad) * radius;
            
            level.method_14199(class_2398.field_11233, x, player.method_23318() + 0.5, z, 2, 0.1, 0.1, 0.1, 0.02);
            
            // 在圆形边缘额外点缀粒子
            if (i % 20 == 0) {
                level.method_14199(class_2398.field_11216, x, player.method_23318() + 0.5, z, 1, 0, 0.1, 0, 0.01);
            }
        }
        
        // 中心粒子效果
        level.method_14199(class_2398.field_11236, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 3, 0.5, 0.5, 0.5, 0.1);
        level.method_14199(class_2398.field_38908, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 1, 0, 0, 0, 0.0);

        for (class_1309 target : targets) {
            // The damage result is ignored, so poison and particles apply even when the hit does
            // not land.
            target.method_5643(player.method_48923().method_48812(player), skillDamage);
            
            // 添加中毒效果
            if (poisonLevelAdd > 0) {
                class_1293 currentPoison = target.method_6112(class_1294.field_5899);
                // The amplifier is zero-based. Adding 2 with no existing poison gives amplifier 1
                // (Poison II) for 160 ticks.
                int newLevel = poisonLevelAdd - 1; // 0-based level
                int newDuration = poisonDurationSec * 20;
                
                if (currentPoison != null) {
                    // Stacks on existing poison: amplifier 1 with 100 ticks left, plus 2 levels
                    // and 8 s, becomes amplifier 3 for 260 ticks.
                    newLevel = currentPoison.method_5578() + poisonLevelAdd;
                    newDuration = currentPoison.method_5584() + poisonDurationSec * 20;
                }
                
                // The new effect carries the summed level and duration.
                target.method_6092(new class_1293(class_1294.field_5899, newDuration, newLevel));
            }
            
            level.method_14199(class_2398.field_11226, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 10, 0.2, 0.2, 0.2, 0);
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 worldIn, List<class_2561> tooltip, class_1836 flagIn) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43470(" 1. 毒斩 (右键)：").method_27692(class_124.field_1060));
        tooltip.add(class_2561.method_43470("    释放三段挥砍(半径8格)，每段间隔3秒").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("    一段：20%攻击力").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43470("    二段：40%攻击力，中毒等级+2，时间+8s").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43470("    三段：80%攻击力，中毒等级+4，时间+8s").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43470("    (冷却 60 秒)").method_27695(class_124.field_1063, class_124.field_1056));
        
        tooltip.add(class_2561.method_43470(" 2. 毒噬 (被动)：").method_27692(class_124.field_1077));
        tooltip.add(class_2561.method_43470("    击杀中毒敌人回复自身 [中毒层数]% 的血量").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("    (最大回复 10%)").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43473());
        
        super.method_7851(stack, worldIn, tooltip, flagIn);
    }
}
