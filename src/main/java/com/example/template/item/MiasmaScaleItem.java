/*
 * Adds an item built on class_1753 whose tooltip lists two passive skills, and a static onArrowHit
 * hook that carries them out on the server when an arrow strikes a living target. onArrowHit first
 * notes whether the target already has the class_1294.field_5899 effect. It then spawns particles
 * and a sound, and gives that effect to every living entity in a box around the target except the
 * arrow's owner. Last, it adds ModEffects.ACID_POISON, but only if the target had the effect
 * before the hit. Nothing in the item calls onArrowHit itself, so whatever detects arrow hits has
 * to invoke it.
 */
package com.example.template.item;

import com.example.template.ModEffects;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

public class MiasmaScaleItem extends class_1753 {

    public MiasmaScaleItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        // The blank lines around the skill block set it apart from the lines the superclass call
        // adds at the end.
        tooltip.add(class_2561.method_43473()); 
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        tooltip.add(class_2561.method_43470(" 1. 毒雾 (被动)：").method_27692(class_124.field_1060));
        tooltip.add(class_2561.method_43470("    击中生物后在原地产生 3x3x3 毒雾").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("    进入毒雾的怪物获得中毒 II (15秒)").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43470(" 2. 酸毒 (被动)：").method_27692(class_124.field_1077));
        tooltip.add(class_2561.method_43470("    攻击中毒敌人时施加酸蚀效果").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("    每秒扣除 1% 护甲，持续 10 秒").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43470("    (最大扣除 50%)").method_27692(class_124.field_1063));
        tooltip.add(class_2561.method_43473());
        super.method_7851(stack, level, tooltip, flag);
    }

    /**
     * 箭矢命中时的技能逻辑
     */
    public static void onArrowHit(class_1665 arrow, class_1309 target) {
        class_1937 level = arrow.method_37908();
        // Client copies return early, so particles, effects and messages come only from the
        // server. The cast to class_3218 below depends on this check.
        if (level.field_9236) return;
        class_3218 serverLevel = (class_3218) level;
        // This must be read before the cloud runs, because the cloud gives the same effect to the
        // target. Checked afterwards, the acid branch would no longer depend on the target being
        // poisoned before the hit.
        boolean wasPoisoned = target.method_6059(class_1294.field_5899);

        // 1. 毒雾技能 (原地 3x3x3)
        serverLevel.method_14199(class_2398.field_11234, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 50, 1.0, 1.0, 1.0, 0.05);
        serverLevel.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_14978, class_3419.field_15248, 1.0f, 0.5f);
        
        // The target's box grows by 1.5 on every side. For a box 0.6 wide and 1.8 tall, the area
        // becomes 3.6 x 4.8 x 3.6.
        class_238 cloudArea = target.method_5829().method_1014(1.5);
        serverLevel.method_18467(class_1309.class, cloudArea).forEach(entity -> {
            // The shooter is skipped, so they are not poisoned by their own cloud. The target sits
            // inside the box and does get the effect.
            if (entity != arrow.method_24921()) {
                // 300 ticks at amplifier 1 means 15 seconds at level II, which matches the tooltip
                // text.
                entity.method_6092(new class_1293(class_1294.field_5899, 300, 1));
            }
        });

        // A message is sent only when the shooter is a class_3222. Any other shooter gets no
        // notice.
        if (arrow.method_24921() instanceof class_3222 serverPlayer) {
            serverPlayer.method_7353(class_2561.method_43470("§2§l触发技能：毒雾！"), true);
        }

        // 2. 酸毒效果 (中毒敌人)
        if (wasPoisoned) {
            // 200 ticks at amplifier 0 gives the 10 seconds shown in the tooltip.
            target.method_6092(new class_1293(ModEffects.ACID_POISON.get(), 200, 0));
            if (arrow.method_24921() instanceof class_3222 serverPlayer) {
                serverPlayer.method_7353(class_2561.method_43470("§a§l触发技能：酸毒！目标护甲开始溶解"), true);
            }
        }
    }
}
