/*
 * Extends the jade tablet tooltip. After the parent's lines, it shows the slot effects while
 * class_437.method_25442() is true; otherwise it adds the item.puyu.hold_shift translated line.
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

public class SunsetVioletTabletItem extends JadeTabletItem {

    public SunsetVioletTabletItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);

        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // Bonus is 50 plus 10 per star, so 3 stars shows +80%, with %% printing a literal
            // percent sign.
            int bonus = 50 + stars * 10;

            tooltip.add(class_2561.method_43470("§7强攻槽位生效："));
            tooltip.add(class_2561.method_43470("§7· 目标生物满血时：§a必定暴击"));
            tooltip.add(class_2561.method_43470(String.format("§7· 满血暴击时：§a暴击伤害 +%d%%", bonus)));
            tooltip.add(class_2561.method_43470("§4类别：强攻玉板 · 槽位限制：强攻 · 费用：4"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
