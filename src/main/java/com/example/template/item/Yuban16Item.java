/*
 * Adds to the superclass tooltip for this tablet: a star-scaled chance plus a fixed category line
 * when class_437.method_25442() is true, or just the hold_shift hint styled with
 * class_124.field_1063.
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

public class Yuban16Item extends JadeTabletItem {
    public Yuban16Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // 2.0 base plus 0.5 per star; 3 stars give 3.5, printed by %.1f; the 3-second duration
            // in the text stays fixed.
            float chance = 2.0f + stars * 0.5f;
            tooltip.add(class_2561.method_43470(String.format("§7智慧槽位生效：受击时有 %.1f%% 概率定身攻击者 3 秒", chance)));
            tooltip.add(class_2561.method_43470("§9类别：智慧玉板 · 槽位限制：智慧 · 费用：3"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
