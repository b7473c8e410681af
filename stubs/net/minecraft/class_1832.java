// Stand-in for Minecraft's Tier (intermediary class_1832): only the members this mod calls; not the game.
package net.minecraft;

/** The material grade of a tool or weapon. */
public interface class_1832 {

    /** getUses: durability */
    int method_8025();

    /** getSpeed: mining speed */
    float method_8027();

    /** getAttackDamageBonus */
    float method_8028();

    /** getLevel: mining level */
    int method_8024();

    /** getEnchantmentValue */
    int method_8026();

    /** getRepairIngredient */
    class_1856 method_8023();
}
