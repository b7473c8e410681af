/*
 * Appends to the superclass tooltip of this tablet either a star-scaled percentage and a fixed
 * category line, when class_437.method_25442() is true, or only the translatable hold_shift hint.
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

public class Yuban19Item extends JadeTabletItem {
    public Yuban19Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // 1.5 base plus 0.2 per star; 3 stars give 2.1, shown with one decimal, as a per-point
            // figure in the text.
            float bonus = 1.5f + stars * 0.2f;
            tooltip.add(class_2561.method_43470(String.format("§7智慧槽位生效：符文盘每剩余 1 点费用，增加 %.1f%% 全属性", bonus)));
            tooltip.add(class_2561.method_43470("§9类别：智慧玉板 · 槽位限制：智慧 · 费用：4"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
