/*
 * Extends the superclass tooltip for one tablet item; when class_437.method_25442() is true it
 * adds a star-scaled value, a fixed category line and a rule line, otherwise only the hold_shift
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

public class Yuban13Item extends JadeTabletItem {
    public Yuban13Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // Starts at 4.0 and adds 0.5 per star; 3 stars give 5.5, formatted with one decimal.
            float cap = 4.0f + stars * 0.5f;
            tooltip.add(class_2561.method_43470(String.format("§7智慧槽位生效：增加 %.1f 点费用上限", cap)));
            tooltip.add(class_2561.method_43470("§9类别：智慧玉板 · 槽位限制：智慧 · 费用：2"));
            // The rule line gets class_124.field_1061 styling on top of its embedded § code.
            tooltip.add(class_2561.method_43470("§c规则：只有槽位中仅存此玉板时方可取下").method_27692(class_124.field_1061));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
