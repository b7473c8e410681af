// Stand-in for Minecraft's ArmorMaterials (intermediary class_1740): only the members this mod calls; not the game.
package net.minecraft;

import java.util.function.Supplier;

/** The vanilla armor materials, for the vanilla armor of {@link class_1802}. */
public enum class_1740 implements class_1741 {
    /** LEATHER */
    field_7897("leather", 5, new int[] {1, 2, 3, 1}, 15, class_3417.field_14581, 0.0F, 0.0F, () -> class_1856.method_8091()),
    /** GOLD */
    field_7895("gold", 7, new int[] {1, 3, 5, 2}, 25, class_3417.field_14761, 0.0F, 0.0F,
            () -> class_1856.method_8091(class_1802.field_8695)),
    /** IRON */
    field_7892("iron", 15, new int[] {2, 5, 6, 2}, 9, class_3417.field_14862, 0.0F, 0.0F,
            () -> class_1856.method_8091(class_1802.field_8620)),
    /** DIAMOND */
    field_7889("diamond", 33, new int[] {3, 6, 8, 3}, 10, class_3417.field_15103, 2.0F, 0.0F,
            () -> class_1856.method_8091(class_1802.field_8477)),
    /** TURTLE */
    field_7890("turtle", 25, new int[] {2, 5, 6, 2}, 9, class_3417.field_14684, 0.0F, 0.0F, () -> class_1856.method_8091()),
    /** NETHERITE */
    field_21977("netherite", 37, new int[] {3, 6, 8, 3}, 15, class_3417.field_21866, 3.0F, 0.1F,
            () -> class_1856.method_8091(class_1802.field_22020));

    /** Durability per unit of the material, by slot index (feet, legs, chest, head). */
    private static final int[] HEALTH_PER_SLOT = {13, 15, 16, 11};

    private final String name;
    private final int durabilityMultiplier;
    /** Defense by slot index (feet, legs, chest, head). */
    private final int[] defense;
    private final int enchantmentValue;
    private final class_3414 sound;
    private final float toughness;
    private final float knockbackResistance;
    private final Supplier<class_1856> repairIngredient;

    class_1740(String name, int durabilityMultiplier, int[] defense, int enchantmentValue, class_3414 sound, float toughness,
            float knockbackResistance, Supplier<class_1856> repairIngredient) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.enchantmentValue = enchantmentValue;
        this.sound = sound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = repairIngredient;
    }

    @Override
    public int method_48402(class_1738.class_8051 type) {
        return HEALTH_PER_SLOT[type.method_48399().method_5927()] * durabilityMultiplier;
    }

    @Override
    public int method_48403(class_1738.class_8051 type) {
        return defense[type.method_48399().method_5927()];
    }

    @Override
    public int method_7699() {
        return enchantmentValue;
    }

    @Override
    public class_3414 method_7698() {
        return sound;
    }

    @Override
    public class_1856 method_7695() {
        // The supplier runs again on each call here, while the game computes the ingredient once
        // and keeps it. Leather and turtle pass no items, so in this stub they repair with an
        // empty ingredient; the game repairs them with leather and scutes.
        return repairIngredient.get();
    }

    @Override
    public String method_7694() {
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
