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
 * Tooltip-only item; the heal percentage rises by 0.2 per star.
 */
public class Yuban8Item extends JadeTabletItem {
    public Yuban8Item(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);

        if (class_437.method_25442()) {
            int star = getStars(stack);
            // At 2 stars this is 1.4, printed with %.1f.
            float healPercent = 1.0f + (star * 0.2f); // 基础 1.0%，每星增至 1.2%, 1.4%...

            tooltip.add(class_2561.method_43470(String.format("§7智慧槽位生效：处于岩浆或着火时，每秒恢复 %.1f%% 最大生命值", healPercent)));
            tooltip.add(class_2561.method_43470("§9类别：智慧玉板 · 槽位限制：智慧 · 费用：3"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
