/*
 * Defines three armour materials that share a durability base of 15, enchantability 9, toughness
 * 2, no knockback resistance, one equip sound and one single-item repair ingredient. Each grants
 * defense in only one slot: LAX on the chest (8), LAX_HELMET on the head (6) and LAX_BOOTS on the
 * feet (5). A piece's durability is a per-slot factor times 15, and its defense is chosen by a
 * switch on the armour type.
 */
package com.example.template.item;

import java.util.function.Supplier;

import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1802;
import net.minecraft.class_1856;
import net.minecraft.class_1935;
import net.minecraft.class_3414;
import net.minecraft.class_3417;

import org.jetbrains.annotations.NotNull;

public enum LaxArmorMaterial implements class_1741 {
    LAX("lax_wing", 15, 0, 8, 0, 0, 9, 2.0F, 0.0F, class_3417.field_14581, () ->
            class_1856.method_8091(new class_1935[]{class_1802.field_8153})
    ),
    LAX_HELMET("lax_helmet", 15, 6, 0, 0, 0, 9, 2.0F, 0.0F, class_3417.field_14581, () ->
            class_1856.method_8091(new class_1935[]{class_1802.field_8153})
    ),
    LAX_BOOTS("lax_boots", 15, 0, 0, 0, 5, 9, 2.0F, 0.0F, class_3417.field_14581, () ->
            class_1856.method_8091(new class_1935[]{class_1802.field_8153})
    );


    private final String name;
    // 按装备槽位索引（脚、腿、胸、头）排列的耐久倍率，乘以 durability 即为最终耐久
    private static final int[] MAX_DAMAGE_ARRAY = new int[]{13, 15, 16, 11};
    private final int durability;
    private final int helmetDef, chestDef, legsDef, feetDef;
    private final int enchantability;
    private final class_3414 soundEvent;
    private final Supplier<class_1856> repairMaterial;
    private final float toughness;
    private final float knockbackResistance;

    LaxArmorMaterial(String name, int durability, int helmetDef, int chestDef, int legsDef, int feetDef, int enchantability, float toughness, float knockbackResistance, class_3414 soundEvent, Supplier<class_1856> repairMaterial) {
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

    public int method_48402(class_1738.class_8051 type) {
        // The index of the type's equipment slot selects the factor. With a base of 15, index 0
        // gives 13 * 15 = 195 and index 3 gives 11 * 15 = 165.
        return MAX_DAMAGE_ARRAY[type.method_48399().method_5927()] * durability;
    }

    public int method_48403(class_1738.class_8051 type) {
        // Each material returns 0 for the slots it does not target, so LAX_BOOTS used for a helmet
        // type gives no defense.
        return switch (type) {
            case field_41934 -> helmetDef;
            case field_41935 -> chestDef;
            case field_41936 -> legsDef;
            case field_41937 -> feetDef;
        };
    }

    public int method_7699() {
        return enchantability;
    }

    @Override
    public @NotNull class_3414 method_7698() {
        return soundEvent;
    }

    @Override
    public @NotNull class_1856 method_7695() {
        // The lambda runs on every call rather than once.
        return repairMaterial.get();
    }

    @Override
    public @NotNull String method_7694() {
        return name;
    }

    @Override
    public float method_7700() {
        return toughness;
    }

    @Override
    public float method_24355() {
        return knockbackResistance;
    }
}
