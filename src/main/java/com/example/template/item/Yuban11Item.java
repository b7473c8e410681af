/*
 * Adds this tablet's tooltip after the superclass lines: with class_437.method_25442() true it
 * shows a star-scaled duration and a fixed category line, else just the translatable hold_shift
 * hint styled with class_124.field_1063.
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

public class Yuban11Item extends JadeTabletItem {
    public Yuban11Item(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.method_7851(stack, level, tooltip, flag);
        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // Integer seconds: 20 plus 4 per star, so 3 stars give 32, printed through %d with no
            // rounding involved.
            int time = 20 + stars * 4;
            tooltip.add(class_2561.method_43470(String.format("§7天运槽位生效：玩家血量固定1点，但是免疫所有物理伤害；%d 秒内未产生击杀则重置", time)));
            tooltip.add(class_2561.method_43470("§6类别：天运玉板 · 槽位限制：天运 · 费用：8"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
