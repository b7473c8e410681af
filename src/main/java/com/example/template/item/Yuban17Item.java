/*
 * Extends the superclass tooltip with this tablet's effect: two star-scaled values and a fixed
 * category line when class_437.method_25442() is true, else the translatable hold_shift hint only.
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

public class Yuban17Item extends JadeTabletItem {
    public Yuban17Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // Jump adds 5 per star from 50 and time adds 0.5 per star from 2.0; at 3 stars that is
            // 65 (via %.0f) and 3.5.
            float jump = 50.0f + stars * 5.0f;
            float time = 2.0f + stars * 0.5f;
            tooltip.add(class_2561.method_43470(String.format("§7敏捷槽位生效：跳跃高度提高 %.0f%%，落地前可控制漂浮 %.1f 秒", jump, time)));
            tooltip.add(class_2561.method_43470("§a类别：敏捷玉板 · 槽位限制：敏捷 · 费用：4"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
