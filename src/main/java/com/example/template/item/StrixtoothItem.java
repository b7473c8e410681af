/*
 * Sword whose right-click, on the server, gives the holder a 400-tick BLOOD_FEAST effect and
 * starts an 1800-tick cooldown. The area healing that the effect enables happens in
 * StrixtoothHandler's hurt listener, and the tooltip describes both skills before adding the
 * parent's lines.
 */
package com.example.template.item;

import com.example.template.ModEffects;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class StrixtoothItem extends PuyuSwordItem {

    public StrixtoothItem(class_1832 tier, float attackDamage, float attackSpeed, class_1792.class_1793 properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        
        // The cooldown check runs on both sides before the server check, so an active cooldown
        // returns method_22431 on the client too.
        if (player.method_7357().method_7904(this)) {
            return class_1271.method_22431(stack);
        }

        if (!level.field_9236 && player instanceof class_3222 sp) {
            // 血宴：获得 20 秒效果
            sp.method_6092(new class_1293(ModEffects.BLOOD_FEAST.get(), 400, 0));
            sp.method_7353(class_2561.method_43470("§c§l[血宴] 触发：开启疯狂的狩猎！").method_27692(class_124.field_1061), true);

            // 冷却 90 秒
            player.method_7357().method_7906(this, 1800);

            player.method_6104(hand);
            // The server branch ends here with method_29237(stack, false). Any other case falls
            // through to method_22430.
            return class_1271.method_29237(stack, false);
        }

        return class_1271.method_22430(stack);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43470("◆ 武器技能 ◆").method_27695(class_124.field_1065, class_124.field_1067));
        
        tooltip.add(class_2561.method_43470(" 1. 血蚀：").method_27692(class_124.field_1061)
            .method_10852(class_2561.method_43470("5s 内连续命中 3 次时，施加 30s 血蚀标记。目标回复生命时，50% 的回复量将转移给持有者。").method_27692(class_124.field_1080)));

        tooltip.add(class_2561.method_43470(" 2. 血宴：").method_27692(class_124.field_1079)
            .method_10852(class_2561.method_43470("[右键] 进入 20s 血宴状态：吸血提高 25%，周围 16 格生物受损时 25% 的损血量将转移给玩家。").method_27692(class_124.field_1080)));
        // This fixed text matches the 1800 ticks at the cooldown call, which is 90 seconds at 20
        // ticks per second, and must be edited along with it.
        tooltip.add(class_2561.method_43470("    (冷却 90 秒)").method_27695(class_124.field_1063, class_124.field_1056));

        super.method_7851(stack, level, tooltip, flag);
    }
}
