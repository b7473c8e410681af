/*
 * Defines a single-stack sword with a right-click beam and a passive aura that works while the
 * sword is held. On use, the server checks the item cooldown. It gathers living non-teammate
 * entities near a 32-block segment cast from the player's eyes and damages each for 2.5 times the
 * player's attack-damage attribute. It then draws particles along the segment, plays two sounds
 * and starts the cooldown. The per-tick hook blinds nearby entities every 20 ticks while the item
 * is selected, and the tooltip describes both abilities before the parent adds its lines.
 */
package com.example.template.item;

import com.example.template.config.ModConfig;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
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

public class LightveinItem extends PuyuSwordItem {

    public LightveinItem(class_1792.class_1793 properties) {
        // The tier, 15 damage and -2.4 attack speed go to the parent constructor, and the
        // properties are forced to a maximum stack size of 1.
        super(PuyuTiers.PUYU_GRADE_3, 15f, -2.4f, properties.method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 itemstack = player.method_5998(hand);
        
        // While cooling down, the use passes early, so there is no hand swing, no damage and no
        // cooldown reset.
        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22430(itemstack);
        }

        // Damage, particles, messages and the cooldown happen only on the server; the client only
        // reaches the swing and the result at the end.
        if (!level.field_9236) {
            class_3218 sl = (class_3218) level;
            // The look vector is normalized, so multiplying it by range puts the end point exactly
            // 32 blocks from the eyes.
            class_243 look = player.method_5720().method_1029();
            double range = 32.0;
            double width = 5.0;
            
            class_243 start = player.method_33571();
            class_243 end = start.method_1019(look.method_1021(range));
            
            // 使用激光线段的外包 AABB 预检索
            class_238 laserArea = new class_238(start, end).method_1014(width / 2.0);
            // The box around the segment, grown by the 2.5 radius, is only a coarse pre-filter.
            // isInsideLaser then keeps only entities whose position (at their feet, not their
            // centre) lies within that radius of the segment, so an entity in a corner of the box
            // but off the beam is dropped.
            List<class_1309> targets = level.method_8390(class_1309.class, laserArea, 
                e -> e != player && !isTeammate(player, e) && e.method_5805() && isInsideLaser(start, end, width / 2.0, e.method_19538()));

            // The damage reads the live attribute value, so modifiers on the player count. For
            // example, attack damage 10 gives skillDamage 25.
            double baseDamage = player.method_26825(class_5134.field_23721);
            // 伤害为攻击力的 2.5 倍
            float skillDamage = (float)(baseDamage * 2.5f);

            for (class_1309 target : targets) {
                // Each target is hit once with damage attributed to the player, and gets a small
                // burst of particles at half its height.
                target.method_5643(level.method_48963().method_48802(player), skillDamage);
                sl.method_14199(class_2398.field_17909, target.method_23317(), target.method_23318() + target.method_17682() / 2.0f, target.method_23321(), 5, 0.5, 0.5, 0.5, 0.1);
            }

            // 沿线采样生成粒子特效（确保玩家视线可见）
            for (double i = 0; i < range; i += 0.5) {
                // i runs from 0 to 31.5 in steps of 0.5, so 64 sample points each emit five
                // particle bursts; spreads scale with width, e.g. width / 3 is about 1.67 blocks.
                class_243 p = start.method_1019(look.method_1021(i));
                sl.method_14199(class_2398.field_29642, p.field_1352, p.field_1351, p.field_1350, 25, width / 3, width / 3, width / 3, 0.05);
                sl.method_14199(class_2398.field_29644, p.field_1352, p.field_1351, p.field_1350, 15, width / 2, width / 2, width / 2, 0.1);
                sl.method_14199(class_2398.field_28479, p.field_1352, p.field_1351, p.field_1350, 10, width / 2, width / 2, width / 2, 0.02);
                sl.method_14199(class_2398.field_11207, p.field_1352, p.field_1351, p.field_1350, 5, width / 4, width / 4, width / 4, 0.01);
                sl.method_14199(class_2398.field_17909, p.field_1352, p.field_1351, p.field_1350, 1, 0.1, 0.1, 0.1, 0.0);
            }

            player.method_7353(class_2561.method_43470("§e§l触发技能：天光！").method_27692(class_124.field_1054), true);
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14703, class_3419.field_15248, 1.5f, 1.5f);
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_15152, class_3419.field_15248, 0.5f, 2.0f);
            
            // The cooldown starts only after a successful server-side cast, and its length in
            // ticks comes from ModConfig.
            player.method_7357().method_7906(this, ModConfig.LIGHTVEIN_COOLDOWN);
        }
        
        player.method_6104(hand);
        return class_1271.method_29237(itemstack, level.field_9236);
    }

    /**
     * Finds the closest point on the segment by clamping the projection factor t to [0, 1], then
     * compares the distance against radius. Example: start (0,0,0), end (32,0,0), entity at
     * (10,2,0) gives t = 320 / 1024 = 0.3125, projection (10,0,0) and distance 2, which is inside
     * a 2.5 radius.
     */
    private boolean isInsideLaser(class_243 start, class_243 end, double radius, class_243 entityPos) {
        class_243 line = end.method_1020(start);
        double lenSq = line.method_1027();
        // A zero-length segment would divide by zero below, so the test falls back to the distance
        // from start.
        if (lenSq == 0) return start.method_1022(entityPos) <= radius;
        // Clamping makes points behind the eye or past the end measure to the nearest endpoint. A
        // point at (-1,0,0) gets t = 0 and distance 1, so it still counts.
        double t = Math.max(0, Math.min(1, entityPos.method_1020(start).method_1026(line) / lenSq));
        class_243 projection = start.method_1019(line.method_1021(t));
        return entityPos.method_1022(projection) <= radius;
    }

    @Override
    public void method_7888(class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean isSelected) {
        // The aura runs only on the server, only while this stack is the selected slot, and only
        // for a player holder.
        if (!level.field_9236 && isSelected && entity instanceof class_1657 player) {
            // It pulses every 20 ticks while the blindness lasts 60, so an entity that stays in
            // range is refreshed before the effect runs out.
            if (level.method_8510() % 20 == 0) {
                // The bounding box is grown by 8 on every side, forming a cube, so diagonal reach
                // goes beyond the 8 blocks the tooltip states.
                class_238 area = player.method_5829().method_1014(8.0);
                List<class_1309> nearby = level.method_8390(class_1309.class, area, 
                    e -> e != player && !isTeammate(player, e) && e.method_5805());
                
                if (!nearby.isEmpty()) {
                    for (class_1309 target : nearby) {
                        // Blindness for 60 ticks at amplifier 0, with the ambient and particle
                        // flags off.
                        target.method_6092(new class_1293(class_1294.field_5919, 60, 0, false, false));
                    }
                    // Because this sits inside the 20-tick check, the particles appear only on
                    // every third pulse, and only when there is at least one target.
                    if (level.method_8510() % 60 == 0) {
                        ((class_3218)level).method_14199(class_2398.field_28479, 
                            player.method_23317(), player.method_23318() + 1, player.method_23321(), 20, 1.0, 1.0, 1.0, 0.1);
                    }
                }
            }
        }
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        // An empty line separates these entries from whatever came before them in the tooltip.
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43470(" 1. 天光 (右键)：").method_27692(class_124.field_1054)
            .method_10852(class_2561.method_43470("释放 32 格长、5 格宽的巨大激光，造成 250% 攻击力的伤害。").method_27692(class_124.field_1080)));
        // The cooldown is turned from ticks into whole seconds by integer division, e.g. 300 gives
        // 15 and 310 also gives 15.
        tooltip.add(class_2561.method_43470(String.format("    (冷却 %d 秒)", ModConfig.LIGHTVEIN_COOLDOWN / 20)).method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43470(" 2. 极闪 (被动)：").method_27692(class_124.field_1068)
            .method_10852(class_2561.method_43470("手持时，使周围 8 格内的生物获得 3 秒失明效果。").method_27692(class_124.field_1080)));
        // The parent's tooltip lines are appended after this item's own.
        super.method_7851(stack, level, tooltip, flag);
    }
}
