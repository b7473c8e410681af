/*
 * Adds a Shift-gated section to a jade tablet's tooltip, describing its slot rule and showing a
 * cost derived from the stack's star count.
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

public class CosmicJadeTabletItem extends JadeTabletItem {

    public CosmicJadeTabletItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);

        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // Cost falls by one per star from a base of 5 and is clamped at zero when shown, e.g.
            // 2 stars show 3 and 7 stars show 0.
            int costReduction = 5 - stars;

            tooltip.add(class_2561.method_43470("§7天运槽位生效：所有栏位仅第一个槽位有效，第二个槽位装载无效"));
            tooltip.add(class_2561.method_43470("§7但第一个槽位装载的玉板费用减半"));
            
            // 根据星级实时显示新消耗
            tooltip.add(class_2561.method_43470(String.format("§b该玉板当前费用：§e%d §7(每级减少1点费用)", Math.max(0, costReduction))));
            tooltip.add(class_2561.method_43470("§5类别：天运玉板 · 槽位限制：天运 · 费用：5"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
