/*
 * Adds a shift-gated detail section to the jade tablet tooltip, after the base class's lines. With
 * shift held it shows a trigger chance derived from the stack's star count. Otherwise it shows a
 * hint line from a translation key.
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

/**
 * 敏捷玉板
 * 槽位：敏捷
 */

public class WarmthJadeTabletItem extends JadeTabletItem {
    public WarmthJadeTabletItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 worldIn, List<class_2561> tooltip, class_1836 flagIn) {
        // The superclass runs first, so its lines stay above this section.
        super.method_7851(stack, worldIn, tooltip, flagIn);

        if (class_437.method_25442()) {
            int stars = getStars(stack);
            // The chance is 25% plus 5% per star, so 3 stars give 40%.
            float chance = 25.0f + (stars * 5.0f);
            // %.0f prints the chance as a whole percent, and %% prints a literal percent sign.
            tooltip.add(class_2561.method_43470(String.format("§7敏捷槽位生效：处于移动时每秒有 %.0f%% 概率为玩家回复 5%% 的血量和 2 点饥饿值", chance)));
            tooltip.add(class_2561.method_43470("§a类别：敏捷玉板 · 槽位限制：敏捷 · 费用：4"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
