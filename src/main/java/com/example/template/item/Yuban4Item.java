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
 * Tooltip-only item; its health threshold falls as stars rise.
 */
public class Yuban4Item extends JadeTabletItem {
    public Yuban4Item(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);

        if (class_437.method_25442()) {
            int star = getStars(stack);
            // At 2 stars the threshold is 40; at 10 stars it reaches 0.
            float threshold = 50.0f - (star * 5.0f);

            // %.0f prints the threshold without decimals, and %% prints literal percent signs.
            tooltip.add(class_2561.method_43470(String.format("§7敏捷槽位生效：生命值在 %.0f%% 以上骑马时，增加 30%% 速度和 30%% 最大生命", threshold)));
            tooltip.add(class_2561.method_43470("§a类别：敏捷玉板 · 槽位限制：敏捷 · 费用：2"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
