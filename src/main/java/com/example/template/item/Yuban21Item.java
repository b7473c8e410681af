/*
 * Extends the superclass tooltip for this tablet: a star-scaled value and a fixed category line
 * when class_437.method_25442() is true, otherwise the translatable hold_shift hint only.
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

public class Yuban21Item extends JadeTabletItem {
    public Yuban21Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // 5.0 plus 0.5 per star; 3 stars give 6.5 per stack, and the 10-stack cap in the text
            // is fixed, not computed.
            float speed = 5.0f + stars * 0.5f;
            tooltip.add(class_2561.method_43470(String.format("§7强攻槽位生效：每次攻击增加 %.1f%% 攻击速度，最多叠加 10 层", speed)));
            tooltip.add(class_2561.method_43470("§c类别：强攻玉板 · 槽位限制：强攻 · 费用：4"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
