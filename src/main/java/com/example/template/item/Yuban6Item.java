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
 * Tooltip-only item; its second line shows a star-scaled heal percentage.
 */
public class Yuban6Item extends JadeTabletItem {
    public Yuban6Item(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);

        if (class_437.method_25442()) {
            int star = getStars(stack);
            // At 3 stars this is 1.6; %.1f shows each 0.2 step exactly.
            float healPercent = 1.0f + (star * 0.2f); // 基础 1.0%，每星增至 1.2%, 1.4%...

            // This line is fixed text. Only the next line depends on stars.
            tooltip.add(class_2561.method_43470("§7灾邪槽位生效：免疫所有药水效果、溺水，饥饿值固定为 0 且无法进食"));
            tooltip.add(class_2561.method_43470(String.format("§b不会受到饥饿伤害，且每 2 秒恢复自身 %.1f%% 最大生命值", healPercent)));
            tooltip.add(class_2561.method_43470("§d类别：灾邪玉板 · 槽位限制：灾邪 · 费用：5"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
