/*
 * Extends JadeTabletItem's tooltip. After the superclass lines, it shows bonus figures scaled by
 * star count, but only while class_437.method_25442 returns true. Otherwise it adds a single hint
 * line taken from a translation key.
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

public class PolarisJadeTabletItem extends JadeTabletItem {

    public PolarisJadeTabletItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_7851(class_1799 itemStack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 advanced) {
        // 首先调用父类添加通用文本
        super.method_7851(itemStack, level, tooltip, advanced);

        if (class_437.method_25442()) {
            // 添加独特的效果说明
            int stars = getStars(itemStack);
            // With 3 stars, highHpBonus is 1.5 + 0.3 = 1.8 and lowHpHpBonus is 3.0 + 0.6 = 3.6.
            // Both are printed with one decimal place.
            float highHpBonus = 1.5f + (stars * 0.1f);
            float lowHpHpBonus = 3.0f + (stars * 0.2f); // For reference in the third point
            
            tooltip.add(class_2561.method_43470("§7灾邪槽位生效："));
            // highHpBonus fills both the attack and the armor multiplier, and %% prints a literal
            // percent sign.
            tooltip.add(class_2561.method_43470(String.format("§7· 血量高于 50%%：§a攻击力 x%.1f§7, §a护甲值 x%.1f§7, §c血量上限 x0.5", highHpBonus, highHpBonus)));
            tooltip.add(class_2561.method_43470(String.format("§7· 血量低于 50%%：§c攻击力 x0.5§7, §c护甲值 x0.5§7, §a血量上限 x%.1f", lowHpHpBonus)));
            tooltip.add(class_2561.method_43470("§4类别：灾邪玉板 · 槽位限制：灾邪 · 费用：8"));
        } else {
            tooltip.add(class_2561.method_43471("item.puyu.hold_shift").method_27692(class_124.field_1063));
        }
    }
}
