/*
 * Tooltip builder for one tablet item that keeps the superclass lines and then adds either a
 * star-scaled damage line with a fixed category line, when class_437.method_25442() is true, or
 * the hold_shift hint.
 */
package com.example.template.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.jetbrains.annotations.Nullable;

public class Yuban15Item extends JadeTabletItem {
    public Yuban15Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // Adds 0.4 per star to 2.0; 3 stars give 3.2, shown with one decimal.
            float hpDmg = 2.0f + stars * 0.4f;
            tooltip.add(class_2561.method_43470(String.format("§7磐石槽位生效：受击时有 30%% 概率生成黑洞，每 0.5 秒造成目标 %.1f%% 最大生命值伤害", hpDmg)));
            tooltip.add(class_2561.method_43470("§2类别：磐石玉板 · 槽位限制：磐石 · 费用：6"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
