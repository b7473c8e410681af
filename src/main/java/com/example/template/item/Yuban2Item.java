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

/**
 * Tooltip-only item: it shows the star-scaled numbers, and nothing here applies the effect.
 */
public class Yuban2Item extends JadeTabletItem {
    public Yuban2Item(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);

        // Details appear only while class_437.method_25442() is true; otherwise a single
        // hold_shift hint line is shown.
        if (class_437.method_25442()) {
            int star = getStars(stack);
            // At 3 stars this is 50 + 9 = 59; %.0f drops the fraction.
            float reductionPercent = 50.0f + (star * 3.0f);

            tooltip.add(class_2561.method_43470(String.format("§7磐石槽位生效：每次受击时有 35%% 概率减免 %.0f%% 超出部分伤害", reductionPercent)));
            tooltip.add(class_2561.method_43470("§2类别：磐石玉板 · 槽位限制：磐石 · 费用：4"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
