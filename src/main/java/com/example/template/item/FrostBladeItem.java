/*
 * A sword whose right-click slows and freezes every living non-teammate in a box around the user,
 * then puts the item on a cooldown; melee hits add a chance-based freeze. Effects, particles and
 * the chat message happen only in the branch where field_9236 is false, while the cooldown and
 * hand swing run whichever value it has. The tooltip lists both skills before the parent's lines
 * and reads the same ModConfig cooldown the right-click sets.
 */
package com.example.template.item;

import com.example.template.ModEffects;
import com.example.template.config.ModConfig;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1291;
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
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

public class FrostBladeItem extends PuyuSwordItem {

    public FrostBladeItem(class_1792.class_1793 settings) {
        super(PuyuTiers.PUYU_GRADE_4, 13f, -2.2f, settings.method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // While the cooldown runs, the use returns method_22430 with the stack unchanged, so
        // nothing below runs.
        if (user.method_7357().method_7904(this)) {
            return class_1271.method_22430(stack);
        }

        if (!world.field_9236) {
            class_3218 serverWorld = (class_3218) world;
            double radius = 20.0D;
            // The user's bounding box is widened by 20 on x and z and by 4 on y, so the reach is a
            // box rather than the plain 20-block range the tooltip gives.
            class_238 area = user.method_5829().method_1009(radius, 4.0D, radius);
            List<class_1309> targets = world.method_8390(class_1309.class, area, entity ->
                    !isTeammate(user, entity) && entity.method_5805()
            );

            for (class_1309 target : targets) {
                // Durations are in ticks: 320 and 160 are the 16 s and 8 s the tooltip states at
                // 20 per second, and amplifier 1 on FREEZE is the tooltip's level II.
                target.method_6092(new class_1293(class_1294.field_5909, 320, 0));
                target.method_6092(new class_1293((class_1291) ModEffects.FREEZE.get(), 160, 1));
                // Both particle bursts are centred at the target's mid-height, its y plus half of
                // method_17682.
                serverWorld.method_14199(class_2398.field_28013, target.method_23317(), target.method_23318() + target.method_17682() / 2.0F, target.method_23321(), 20, 0.3, 0.5, 0.3, 0.05);
                serverWorld.method_14199(class_2398.field_11230, target.method_23317(), target.method_23318() + target.method_17682() / 2.0F, target.method_23321(), 10, 0.2, 0.2, 0.2, 0.02);
            }

            user.method_7353(class_2561.method_43470("§b§l触发技能：寒霜领域！§r§f (已覆盖周围 " + targets.size() + " 个目标)"), true);
            world.method_8396(null, user.method_24515(), class_3417.field_15081, class_3419.field_15248, 1.0F, 0.5F);

            // Three calls of 200 particles each, spread 2.5 on x and z, form the burst around the
            // user.
            for (int i = 0; i < 3; i++) {
                serverWorld.method_14199(class_2398.field_28013, user.method_23317(), user.method_23318() + 1.0D, user.method_23321(), 200, 2.5, 1.0, 2.5, 0.1);
            }
        }

        // This line sits outside the branch, so the cooldown is applied whichever value field_9236
        // has. FROST_BLADE_COOLDOWN is in ticks, as the tooltip divides it by 20.
        user.method_7357().method_7906(this, ModConfig.FROST_BLADE_COOLDOWN);
        user.method_6104(hand);
        return class_1271.method_29237(stack, world.field_9236);
    }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // Only when field_9236 is false on the attacker's world, a roll below 0.75 gives 75% odds
        // of FREEZE for 120 ticks (6 s) at amplifier 0. The parent's hit logic runs in every case.
        if (!attacker.method_37908().field_9236 && attacker.method_6051().method_43057() < 0.75F) {
            target.method_6092(new class_1293((class_1291) ModEffects.FREEZE.get(), 120, 0));
        }
        return super.method_7873(stack, target, attacker);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43470(" 1. 极寒 (被动)：").method_27692(class_124.field_1075).method_10852(class_2561.method_43470("攻击时 75% 概率施加 冻结 I (6s)").method_27692(class_124.field_1080)));
        tooltip.add(class_2561.method_43470(" 2. 寒霜领域 (右键)：").method_27692(class_124.field_1078).method_10852(class_2561.method_43470("对 20 格内生物施加 缓慢 I (16s) 与 冻结 II (8s)").method_27692(class_124.field_1080)));
        // Integer division truncates the seconds: a cooldown of 310 ticks shows as 15.
        tooltip.add(class_2561.method_43470(String.format("    (冷却 %d 秒)", ModConfig.FROST_BLADE_COOLDOWN / 20)).method_27695(class_124.field_1063, class_124.field_1056));

        tooltip.add(class_2561.method_43473());
        if (class_437.method_25442()) {
            tooltip.add(class_2561.method_43470("§9冻结: §7移速-35%，每秒冻伤1点"));
            tooltip.add(class_2561.method_43470("§7每级: 移速-5%，冻伤+1"));
        } else {
            tooltip.add(class_2561.method_43470("§8按下Shift查看详细效果"));
        }
        // The parent's tooltip lines are appended after these skill lines.
        super.method_7851(stack, world, tooltip, context);
    }
}
