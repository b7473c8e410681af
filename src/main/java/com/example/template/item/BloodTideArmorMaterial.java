/*
 * Supplies one armor material's stats through the material interface. These are per-slot
 * durability and defense, enchantability, toughness, knockback resistance, equip sound, repair
 * ingredient and name. Each value is read back unchanged from the constant's constructor
 * arguments, except durability, which scales a per-slot base by the constant's multiplier.
 */
package com.example.template.item;

import java.util.function.Supplier;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

import org.jetbrains.annotations.NotNull;

/**
 * 血潮套装材料
 */
public enum BloodTideArmorMaterial implements class_1741 {
    BLOOD_TIDE("blood_tide", 37, 5, 10, 7, 5, 15, 3.0F, 0.1F, class_3417.field_21866, () -> class_1856.method_8091(class_1802.field_22020));

    // 按装备槽位编号 (脚、腿、胸、头) 排列
    private static final int[] MAX_DAMAGE_ARRAY = new int[]{13, 15, 16, 11};
    private final String name;
    private final int durability;
    private final int helmetDef;
    private final int chestDef;
    private final int legsDef;
    private final int feetDef;
    private final int enchantability;
    private final float toughness;
    private final float knockbackResistance;
    private final class_3414 soundEvent;
    private final Supplier<class_1856> repairMaterial;

    /**
     * Defense arguments run helmet to feet, the reverse of the array above, so swapping them moves
     * values between slots.
     */
    BloodTideArmorMaterial(String name, int durability, int helmetDef, int chestDef, int legsDef, int feetDef, int enchantability, float toughness, float knockbackResistance, class_3414 soundEvent, Supplier<class_1856> repairMaterial) {
        this.name = name;
        this.durability = durability;
        this.helmetDef = helmetDef;
        this.chestDef = chestDef;
        this.legsDef = legsDef;
        this.feetDef = feetDef;
        this.enchantability = enchantability;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.soundEvent = soundEvent;
        this.repairMaterial = repairMaterial;
    }

    @Override
    public int method_48402(class_1738.class_8051 type) {
        // Example: the feet base of 13 times 37 gives 481; legs give 555, chest 592 and head 407.
        return MAX_DAMAGE_ARRAY[type.method_48399().method_5927()] * this.durability;
    }

    @Override
    public int method_48403(class_1738.class_8051 type) {
        // The switch has no default and covers every slot constant. A full set totals 5 + 7 + 10 +
        // 5 = 27 defense.
        return switch (type) {
            case field_41937 -> this.feetDef;
            case field_41936 -> this.legsDef;
            case field_41935 -> this.chestDef;
            case field_41934 -> this.helmetDef;
        };
    }

    @Override
    public int method_7699() {
        return this.enchantability;
    }

    @Override
    @NotNull
    public class_3414 method_7698() {
        return this.soundEvent;
    }

    @Override
    @NotNull
    public class_1856 method_7695() {
        // The supplier is called on each request, so the ingredient is built then, not when the
        // enum loads.
        return this.repairMaterial.get();
    }

    @Override
    @NotNull
    public String method_7694() {
        return this.name;
    }

    @Override
    public float method_7700() {
        return this.toughness;
    }

    @Override
    public float method_24355() {
        return this.knockbackResistance;
    }
}
