/*
 * Tooltip for one tablet item: after the superclass lines, either a line built from one
 * star-scaled value plus a fixed category line (when class_437.method_25442() is true) or the
 * hold_shift hint.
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

public class Yuban18Item extends JadeTabletItem {
    public Yuban18Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // The same value fills both format slots; 10 plus 1 per star, so 3 stars show 13
            // twice.
            float limit = 10.0f + stars * 1.0f;
            tooltip.add(class_2561.method_43470(String.format("§7磐石槽位生效：单次受击不超过 %.0f%% 最大生命；低于 %.0f%% 生命值时物理免疫", limit, limit)));
            tooltip.add(class_2561.method_43470("§2类别：磐石玉板 · 槽位限制：磐石 · 费用：4"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
