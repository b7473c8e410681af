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
 * Tooltip-only item with two star-scaled values, regen and multiplier.
 */
public class Yuban7Item extends JadeTabletItem {
    public Yuban7Item(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);

        if (class_437.method_25442()) {
            int star = getStars(stack);
            // At 0 stars this is 0.4; at 3 stars it is 1.6.
            float regen = 0.4f + (star * 0.4f);
            // At 3 stars this is 1.8. Both values share the %.1f format.
            float multiplier = 1.5f + (star * 0.1f);

            tooltip.add(class_2561.method_43470(String.format("§7天运槽位生效：每 2 秒回复 %.1f 点生命", regen)));
            tooltip.add(class_2561.method_43470(String.format("§b对亡灵生物造成的伤害 × %.1f；费用：5", multiplier)));
            tooltip.add(class_2561.method_43470("§6类别：天运玉板 · 槽位限制：天运 · 费用：5"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
