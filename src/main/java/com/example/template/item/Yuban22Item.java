/*
 * Appends to the superclass tooltip of this tablet either a star-scaled chance with a fixed
 * category line, when class_437.method_25442() is true, or the hold_shift hint alone.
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

public class Yuban22Item extends JadeTabletItem {
    public Yuban22Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // 1.0 plus 0.15 per star, printed by %.2f because 0.15 steps need two decimals; 3
            // stars give 1.45.
            float base = 1.0f + stars * 0.15f;
            tooltip.add(class_2561.method_43470(String.format("§7智慧槽位生效：每装载一块玉板，获得 %.2f%% 无视任何伤害概率", base)));
            tooltip.add(class_2561.method_43470("§9类别：智慧玉板 · 槽位限制：智慧 · 费用：4"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
