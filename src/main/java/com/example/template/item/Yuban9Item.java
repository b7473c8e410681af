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
 * Tooltip-only item; stars raise only the collision damage percentage.
 */
public class Yuban9Item extends JadeTabletItem {
    public Yuban9Item(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);

        if (class_437.method_25442()) {
            int star = getStars(stack);
            // 随星级增加伤害百分比：基础 1%，每星增加 0.2%
            float hpPercent = 1.0f + (star * 0.2f);

            // This string is not passed through String.format, so a single % sign is correct here.
            tooltip.add(class_2561.method_43470("§7敏捷槽位生效：增加自身 35% 移动速度"));
            tooltip.add(class_2561.method_43470(String.format("§b碰撞实体时：造成目标最大血量 %.1f%% 伤害(3s CD)；并基于速度造成额外伤害与击退；费用：4", hpPercent)));
            tooltip.add(class_2561.method_43470("§a类别：敏捷玉板 · 槽位限制：敏捷 · 费用：4"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
