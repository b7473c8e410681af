/*
 * Lists the refinable attributes, each pairing a fixed label with a formatting colour, and turns a
 * fractional bonus into coloured percentage text. Several constants share a colour, so the colour
 * alone does not identify an attribute.
 */
package com.example.template.refining;

import net.minecraft.class_124;
import net.minecraft.class_2561;

public enum RefinedAttribute {
    ATTACK_DAMAGE("攻击力", class_124.field_1061),
    ARMOR("护甲", class_124.field_1078),
    CRIT_CHANCE("暴击率", class_124.field_1065),
    ATTACK_SPEED("攻击速度", class_124.field_1054),
    ATTACK_KNOCKBACK("攻击击退", class_124.field_1064),
    CRIT_DAMAGE("暴击伤害", class_124.field_1079),
    MAX_HEALTH("最大生命值", class_124.field_1060),
    MOVEMENT_SPEED("移速", class_124.field_1068),
    JUMP_STRENGTH("跳跃高度", class_124.field_1075),
    UNDERWATER_SPEED("水下速度", class_124.field_1062),
    ARMOR_TOUGHNESS("盔甲韧性", class_124.field_1058),
    KNOCKBACK_RESISTANCE("击退抗性", class_124.field_1080),
    GUN_AMMO_CAPACITY("弹匣容量", class_124.field_1075),
    GUN_RPM("射击速度", class_124.field_1076),
    GUN_HEADSHOT_DAMAGE("爆头伤害", class_124.field_1079),
    GUN_BULLET_DAMAGE("子弹伤害", class_124.field_1061),
    GUN_RELOAD_SPEED("换弹速度", class_124.field_1060),
    FORTUNE("时运", class_124.field_1065),
    HASTE("急速", class_124.field_1054),
    MIDAS_TOUCH("点石成金", class_124.field_1065),
    COAL_TO_DIAMOND("点煤成钻", class_124.field_1075),
    SMELTING("熔炼", class_124.field_1061),
    NIGHT_VISION("夜视", class_124.field_1064),
    REINFORCEMENT_SOURCE("强化源泉", class_124.field_1076),
    SATIETY("饱腹", class_124.field_1060),
    DESTRUCTION("破坏", class_124.field_1079),
    HARVEST("丰收", class_124.field_1060),
    WEATHERING("风化", class_124.field_1054),
    ARCHAEOLOGY("考古", class_124.field_1075),
    GIGANTISM("巨化", class_124.field_1061),
    PHYSICAL_DAMAGE("物理伤害", class_124.field_1061),
    MAGIC_DAMAGE("魔法伤害", class_124.field_1064),
    PROJECTILE_DAMAGE("弹射物伤害", class_124.field_1065),
    MELEE_DAMAGE("近战伤害", class_124.field_1079),
    FIRE_RESISTANCE("火焰抗性", class_124.field_1065),
    VOID_RESISTANCE("虚空抗性", class_124.field_1064),
    THORNS_RESISTANCE("棘刺抗性", class_124.field_1060),
    POISON_RESISTANCE("中毒抗性", class_124.field_1077),
    WITHER_RESISTANCE("凋零抗性", class_124.field_1063),
    MAGIC_RESISTANCE("魔法抗性", class_124.field_1076),
    GROWTH_XP("成长经验", class_124.field_1076);

    /**
     * name holds the display label, not the constant's name(); getDisplayName prints this label.
     */
    private final String name;
    private final class_124 color;

    RefinedAttribute(String name, class_124 color) {
        this.name = name;
        this.color = color;
    }

    /**
     * value is taken as a fraction. It is scaled by 100 and rounded half up to an int, so 0.125
     * shows as "+13%" and 0.004 as "+0%". The whole string is then styled with the constant's
     * colour.
     */
    public class_2561 getDisplayName(double value) {
        int percent = (int) Math.round(value * 100);
        return class_2561.method_43470(name + " +" + percent + "%")
                .method_27692(color);
    }
}
