/*
 * Tooltip for one jade tablet item: superclass lines come first, then, when
 * class_437.method_25442() is true, a star-scaled effect line and a fixed category line; otherwise
 * only the hold_shift hint.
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

public class Yuban10Item extends JadeTabletItem {
    public Yuban10Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // Rises 0.2 per star from 2.0; 3 stars give 2.6, shown via %.1f, and %% prints a
            // literal percent sign.
            float hpDmg = 2.0f + stars * 0.2f;
            tooltip.add(class_2561.method_43470(String.format("§7磐石槽位生效：受击时有 30%% 概率触发落雷，造成攻击者 %.1f%% 最大生命值伤害", hpDmg)));
            tooltip.add(class_2561.method_43470("§2类别：磐石玉板 · 槽位限制：磐石 · 费用：5"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
