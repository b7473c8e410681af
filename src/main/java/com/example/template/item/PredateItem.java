/*
 * Adds a sword whose right-click launches the player forward and arms the landing smash that
 * PredateHandler performs. On the server it sets velocity from the look direction, sets
 * SKILL_LEAP_ACTIVE in persistent data, plays a sound and starts a 720-tick cooldown. The
 * handler's tick later clears the flag when the player lands. The tooltip restates both skills.
 */
package com.example.template.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * 捕食 (PredateItem)
 * 图鉴：
 * 1.狩噬：攻击时将1%伤害转化为护盾。击杀恢复3%血量并提升5%攻击力(上限100%)，5s内未杀敌重置。
 * 2.扣杀(右键)：触发向前大跳，落地群攻(100%攻击伤害)并获得8秒移速提升。若击杀，获得自身10%血量的护盾。
 */
public class PredateItem extends PuyuSwordItem {
    /**
     * PredateHandler writes out the same string literally instead of using this constant, so the
     * two must stay identical.
     */
    public static final String SKILL_LEAP_ACTIVE = "PredateLeapActive";

    public PredateItem(class_1832 tier, float totalDamage, float speed, class_1792.class_1793 properties) {
        super(tier, totalDamage, speed, properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, net.minecraft.class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // While the cooldown is active, use fails at once on both sides.
        if (player.method_7357().method_7904(this)) return class_1271.method_22431(stack);

        if (!level.field_9236 && player instanceof net.minecraft.class_3222 serverPlayer) {
            // 向前大跳
            class_243 look = serverPlayer.method_5720();
            // Only the horizontal look components are scaled, by 1.4, while vertical speed is
            // fixed at 0.9. Looking up or down changes only the forward distance, not the jump
            // height.
            class_243 motion = new class_243(look.field_1352 * 1.4, 0.9, look.field_1350 * 1.4);
            serverPlayer.method_18799(motion);
            serverPlayer.field_6037 = true; // 同步速度到客户端
            
            // 设置落地起跳标记
            class_2487 data = ((com.example.template.extension.PlayerExtension) serverPlayer).getPersistentData();
            // The flag lives in persistent data, so the tick listener sees it on later ticks
            // without holding any reference to this item.
            data.method_10556(SKILL_LEAP_ACTIVE, true);

            serverPlayer.method_7353(class_2561.method_43470("§6§l[扣杀] 触发：腾空而起！").method_27692(class_124.field_1065), true);
            level.method_43128(null, serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321(), 
                              net.minecraft.class_3417.field_14550, net.minecraft.class_3419.field_15248, 1.0f, 1.2f);
            
            // 720 ticks is the 36 seconds named in the tooltip.
            player.method_7357().method_7906(this, 720);
            player.method_6104(hand);
            return class_1271.method_29237(stack, false);
        }

        // The client, or a non-class_3222 player, reaches this return without any motion being
        // applied here.
        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473()); 
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43470(" 1. 狩噬：").method_27692(class_124.field_1077).method_10852(
            class_2561.method_43470("攻击时将 1% 伤害转化为额外护盾。击杀生物恢复 3% 血量并提高 5% 攻击力 (上限 100%)，5s 内未击杀则重置。").method_27692(class_124.field_1080)
        ));
        tooltip.add(class_2561.method_43470(" 2. 扣杀：").method_27692(class_124.field_1065).method_10852(
            class_2561.method_43470("[右键] 向前大跳，落地对周围 5 格敌人造成 100% 攻击伤害并提升 30% 移速(8秒)。若击杀敌人则获得自身 10% 血量的护盾。").method_27692(class_124.field_1080)
        ));
        tooltip.add(class_2561.method_43470("    (冷却 36 秒)").method_27695(class_124.field_1063, class_124.field_1056));
        super.method_7851(stack, level, tooltip, flag);
    }
}
