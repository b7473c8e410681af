// Stand-in for Minecraft's Tiers (intermediary class_1834): only the members this mod calls; not the game.
package net.minecraft;

import java.util.function.Supplier;

/** The vanilla tiers, for the vanilla tools and swords of {@link class_1802}. */
public enum class_1834 implements class_1832 {
    /** WOOD */
    field_8922(0, 59, 2.0F, 0.0F, 15, () -> class_1856.method_8091()),
    /** STONE */
    field_8927(1, 131, 4.0F, 1.0F, 5, () -> class_1856.method_8091()),
    /** IRON */
    field_8923(2, 250, 6.0F, 2.0F, 14, () -> class_1856.method_8091(class_1802.field_8620)),
    /** DIAMOND */
    field_8930(3, 1561, 8.0F, 3.0F, 10, () -> class_1856.method_8091(class_1802.field_8477)),
    /** GOLD */
    field_8929(0, 32, 12.0F, 0.0F, 22, () -> class_1856.method_8091(class_1802.field_8695)),
    /** NETHERITE */
    field_22033(4, 2031, 9.0F, 4.0F, 15, () -> class_1856.method_8091(class_1802.field_22020));

    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;
    private final Supplier<class_1856> repairIngredient;

    class_1834(int level, int uses, float speed, float damage, int enchantmentValue, Supplier<class_1856> repairIngredient) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
        this.repairIngredient = repairIngredient;
    }

    @Override
    public int method_8025() {
        return uses;
    }

    @Override
    public float method_8027() {
        return speed;
    }

    @Override
    public float method_8028() {
        return damage;
    }

    @Override
    public int method_8024() {
        return level;
    }

    @Override
    public int method_8026() {
        return enchantmentValue;
    }

    @Override
    public class_1856 method_8023() {
        // Runs the supplier on each call, where the game caches the first result; wood's and
        // stone's ingredient here holds no items and matches nothing, unlike the game's planks and
        // stone tags.
        return repairIngredient.get();
    }
}
