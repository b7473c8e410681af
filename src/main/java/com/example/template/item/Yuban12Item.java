/*
 * Builds the tooltip for one tablet item, appending to the superclass lines either two star-scaled
 * values plus a fixed category line, when class_437.method_25442() is true, or only the hold_shift
 * hint.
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

public class Yuban12Item extends JadeTabletItem {
    public Yuban12Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // Both values scale linearly with stars; at 3 stars dmg is 13 (printed as 13 by %.0f)
            // and chance is 4.5.
            float dmg = 10.0f + stars * 1.0f;
            float chance = 3.0f + stars * 0.5f;
            tooltip.add(class_2561.method_43470(String.format("§7强攻槽位生效：攻击力提高 %.0f%%，有 %.1f%% 概率造成双倍伤害", dmg, chance)));
            tooltip.add(class_2561.method_43470("§c类别：强攻玉板 · 槽位限制：强攻 · 费用：2"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
