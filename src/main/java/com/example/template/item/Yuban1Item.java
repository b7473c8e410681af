/*
 * Adds this tablet's tooltip after the superclass lines: with class_437.method_25442() true, a
 * star-scaled percentage and a fixed category line, otherwise the hold_shift hint alone.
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

public class Yuban1Item extends JadeTabletItem {
    public Yuban1Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // 30 plus 3 per star; 3 stars give 39, printed by %.0f, while the 20%% threshold in
            // the text stays fixed and %% renders a literal percent sign.
            float reduction = 30.0f + stars * 3.0f;
            tooltip.add(class_2561.method_43470(String.format("§7灾邪槽位生效：受到超过20%%血量的伤害时，若拥有饱食度，则消耗所有饱食度并阻挡 %.0f%% 伤害", reduction)));
            tooltip.add(class_2561.method_43470("§d类别：灾邪玉板 · 槽位限制：灾邪 · 费用：4"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
