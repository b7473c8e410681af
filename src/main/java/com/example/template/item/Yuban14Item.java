/*
 * Appends this tablet's details to the superclass tooltip: with class_437.method_25442() true, two
 * star-scaled percentages and a fixed category line; otherwise the translatable hold_shift hint
 * alone.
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

public class Yuban14Item extends JadeTabletItem {
    public Yuban14Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // Each value adds 1 per star to its base; at 3 stars armor is 8 and reflect 28, both
            // printed by %.0f as whole numbers.
            float armor = 5.0f + stars * 1.0f;
            float reflect = 25.0f + stars * 1.0f;
            tooltip.add(class_2561.method_43470(String.format("§7磐石槽位生效：护甲值提高 %.0f%%；受到伤害时反弹 %.0f%%", armor, reflect)));
            tooltip.add(class_2561.method_43470("§2类别：磐石玉板 · 槽位限制：磐石 · 费用：3"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
