// Stand-in for Minecraft's ArmorMaterial (intermediary class_1741): only the members this mod calls; not the game.
package net.minecraft;

/** What armor is made of: durability and defense per piece, toughness, knockback resistance. */
public interface class_1741 {

    /** getDurabilityForType */
    int method_48402(class_1738.class_8051 type);

    /** getDefenseForType */
    int method_48403(class_1738.class_8051 type);

    /** getEnchantmentValue */
    int method_7699();

    /** getEquipSound */
    class_3414 method_7698();

    /** getRepairIngredient */
    class_1856 method_7695();

    /** getName */
    String method_7694();

    /** getToughness */
    float method_7700();

    /** getKnockbackResistance */
    float method_24355();
}
