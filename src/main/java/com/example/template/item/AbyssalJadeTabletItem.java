/*
 * Extends the jade tablet tooltip. While shift is held, it appends a line whose health threshold
 * is computed from the tablet's star count, plus a fixed category line. Otherwise it adds a hint
 * from the "item.puyu.hold_shift" translation key, shown in the field_1063 formatting.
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

public class AbyssalJadeTabletItem extends JadeTabletItem {
    public AbyssalJadeTabletItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // 50 plus 5 per star: 3 stars give 65, shown through %.0f with a literal percent sign
            // after it.
            float hpLimit = 50.0f + stars * 5.0f;
            tooltip.add(class_2561.method_43470(String.format("\u00a77\u78d0\u77f3\u69fd\u4f4d\u751f\u6548\uff1a\u5982\u679c\u653b\u51fb\u73a9\u5bb6\u7684\u751f\u7269\u8840\u91cf\u4f4e\u4e8e %.0f%%\uff0c\u90a3\u4e48\u73a9\u5bb6\u53d7\u5230\u4f24\u5bb3\u51cf\u5c11 25%%", hpLimit)));
            tooltip.add(class_2561.method_43470("\u00a76\u7c7b\u522b\uff1a\u78d0\u77f3\u7389\u677f \u00b7 \u69fd\u4f4d\u9650\u5236\uff1a\u78d0\u77f3 \u00b7 \u8d39\u7528\uff1a5"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
