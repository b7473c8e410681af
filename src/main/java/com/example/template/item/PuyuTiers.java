package com.example.template.item;

import java.util.function.Supplier;

import net.minecraft.class_1802;
import net.minecraft.class_1832;
import net.minecraft.class_1856;

import org.jetbrains.annotations.NotNull;

/**
 * 璞玉武器品阶
 */
public enum PuyuTiers implements class_1832 {
    /**
     * Arguments in constructor order: mining level, durability, mining speed, attack bonus,
     * enchantability. Grade 3 sits at diamond level, grade 4 at netherite level.
     */
    PUYU_GRADE_3(3, 2000, 8.0F, 3.0F, 15, () -> class_1856.method_8091(class_1802.field_8477)),
    PUYU_GRADE_4(4, 3000, 9.0F, 4.0F, 20, () -> class_1856.method_8091(class_1802.field_22020));

    private final int level;
    private final int uses;
    private final float speed;
    private final float attackDamageBonus;
    private final int enchantmentValue;
    private final Supplier<class_1856> repairIngredient;

    PuyuTiers(int level, int uses, float speed, float attackDamageBonus, int enchantmentValue, Supplier<class_1856> repairIngredient) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.attackDamageBonus = attackDamageBonus;
        this.enchantmentValue = enchantmentValue;
        this.repairIngredient = repairIngredient;
    }

    @Override
    public int method_8025() {
        return this.uses;
    }

    @Override
    public float method_8027() {
        return this.speed;
    }

    /**
     * Whole numbers only: PuyuSwordItem subtracts this bonus and truncates to int, so a fraction
     * would make the shown damage differ from the totalDamage the swords pass in.
     */
    @Override
    public float method_8028() {
        return this.attackDamageBonus;
    }

    /**
     * ItemTypeUtils.getMiningLevel reads this as the item's mining level.
     */
    @Override
    public int method_8024() {
        return this.level;
    }

    @Override
    public int method_8026() {
        return this.enchantmentValue;
    }

    @Override
    @NotNull
    public class_1856 method_8023() {
        return this.repairIngredient.get();
    }
}
