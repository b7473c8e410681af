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
 * Tooltip-only item whose shown bonus grows with the stack's stars.
 */
public class Yuban3Item extends JadeTabletItem {
    public Yuban3Item(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);

        if (class_437.method_25442()) {
            int star = getStars(stack);
            // At 2 stars this gives 1.30; %.2f keeps both decimals of the 0.15 step.
            float bonusPerHunger = 1.0f + (star * 0.15f); // 基础增益 1%，每星增加 0.15%
            // %% prints a literal percent sign inside String.format.
            tooltip.add(class_2561.method_43470(String.format("§7强攻槽位生效：每点饱食度提供 %.2f%% 攻击加成", bonusPerHunger)));
            tooltip.add(class_2561.method_43470("§c类别：强攻玉板 · 槽位限制：强攻 · 费用：3"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
