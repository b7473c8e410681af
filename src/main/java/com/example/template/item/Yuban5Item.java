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
 * Tooltip-only item; stars lengthen the reset time it shows.
 */
public class Yuban5Item extends JadeTabletItem {
    public Yuban5Item(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);

        if (class_437.method_25442()) {
            // 随星级延长重置时间
            int star = getStars(stack);
            // This is an int, so %d is used. At 3 stars it is 32 seconds.
            int resetTime = 20 + (star * 4);
            tooltip.add(class_2561.method_43470(String.format("§7强攻槽位生效：击杀3只生物增加自身1级力量buff（最多增加到100级）；%d 秒内未击杀生物则效果重置", resetTime)));
            tooltip.add(class_2561.method_43470("§c类别：强攻玉板 · 槽位限制：强攻 · 费用：3"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
