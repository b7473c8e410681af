/*
 * A jade tablet variant that appends its own lines after the shared level lines. While Shift is
 * held, it shows a damage multiplier that starts at 1.5 and grows by 0.1 per star; otherwise it
 * adds a translatable hint line.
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

public class LateAutumnJadeTabletItem extends JadeTabletItem {
    public LateAutumnJadeTabletItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // 我们让父类先添加通用的等级提示和进度条信息
        super.method_7851(stack, world, tooltip, context);

        if (class_437.method_25442()) {
            // 额外添加本物品特有的描述
            int stars = getStars(stack);
            // 0 stars gives x1.5 and 5 stars gives x2.0. The value is only formatted into the
            // tooltip here.
            float bonus = 1.5f + stars * 0.1f;
            tooltip.add(class_2561.method_43470("§7强攻槽位生效："));
            tooltip.add(class_2561.method_43470(String.format("§7· 攻击无护甲生物时伤害 §ax%.1f", bonus)));
            tooltip.add(class_2561.method_43470("§4类别：强攻玉板 · 槽位限制：强攻 · 费用：4"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }

    }
}
