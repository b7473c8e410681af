/*
 * Tooltip for one tablet item that follows the superclass lines with a star-scaled effect line and
 * a fixed category line when class_437.method_25442() is true, or else the hold_shift hint.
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

public class Yuban20Item extends JadeTabletItem {
    public Yuban20Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // 25 plus 3 per star; 3 stars give 34 via %.0f; the 5-second, 25%% and 60s figures in
            // the text do not scale.
            float regen = 25.0f + stars * 3.0f;
            tooltip.add(class_2561.method_43470(String.format("§7智慧槽位生效：每5秒回复1点血量和生命值，生命值低于 25%% 时，立即恢复 %.0f%% 最大生命值(60s CD)", regen)));
            tooltip.add(class_2561.method_43470("§9类别：智慧玉板 · 槽位限制：智慧 · 费用：4"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
