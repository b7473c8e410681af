/*
 * Defines armor pieces for a given material and slot that stack to one. Their only added behavior
 * is a tooltip listing set bonuses; nothing here counts worn pieces or applies the listed effects.
 */
package com.example.template.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * 血潮套装装备
 * 2/4 件:
 *  - 攻击力 +10%
 *  - 攻击吸血 5%
 * 4/4 件:
 *  - 攻击力 +10% (叠加后 20%)
 *  - 突破限值：吸血上限提升至 15%
 *  - 技能【嗜血】：低血量进入嗜血状态获得 6 秒
 *    - 状态下，受到的伤害转为伤害吸收(黄心)
 *    - 伤害吸收上限为最大生命值的 100%
 *    - 最多保留 24 秒
 */
public class BloodTideArmorItem extends class_1738 {

    public BloodTideArmorItem(class_1741 material, class_1738.class_8051 slot, class_1792.class_1793 properties) {
        // Stack size is forced to one and a rarity is set, on top of any properties passed in.
        super(material, slot, properties.method_7889(1).method_7894(class_1814.field_8904));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        // The set text comes first after a blank line, and the super call appends the parent's
        // lines last.
        tooltip.add(class_2561.method_43473());
        // Every piece shows the same full set text, whatever its slot or stack.
        tooltip.add(class_2561.method_43470("套装效果: 血潮之力").method_27695(class_124.field_1079, class_124.field_1067));

        tooltip.add(class_2561.method_43470("(2/4) 件:").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470(" - 攻击力提高 10%").method_27692(class_124.field_1061));
        tooltip.add(class_2561.method_43470(" - 持近战武器吸血 5% (单次上限 10% HP, 取最高值)").method_27692(class_124.field_1061));

        tooltip.add(class_2561.method_43470("(4/4) 件:").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470(" - 攻击力额外提高 10%").method_27692(class_124.field_1061));
        tooltip.add(class_2561.method_43470(" - 突破限值：吸血单次上限提升至 15% HP").method_27692(class_124.field_1061));

        tooltip.add(class_2561.method_43470(" - 技能 [嗜血]: 当血量低于 50% 时进入嗜血状态 (6秒)").method_27692(class_124.field_1065));
        tooltip.add(class_2561.method_43470("   状态下受到的伤害等比转化为伤害吸收(黄心)").method_27692(class_124.field_1054));
        tooltip.add(class_2561.method_43470("   黄心上限为最大生命值的 100%，最多保留 24 秒").method_27692(class_124.field_1054));

        // The 120-second cooldown is fixed text, not read from a config value.
        tooltip.add(class_2561.method_43470("   冷却时间: 120 秒").method_27692(class_124.field_1080));

        super.method_7851(stack, level, tooltip, flag);
    }
}
