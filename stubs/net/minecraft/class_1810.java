// Stand-in for Minecraft's PickaxeItem (intermediary class_1810): only the members this mod calls; not the game.
package net.minecraft;

/** A pickaxe. */
public class class_1810 extends class_1766 {

    public class_1810(class_1832 tier, int attackDamage, float attackSpeed, class_1792.class_1793 properties) {
        super(attackDamage, attackSpeed, tier, class_3481.field_33715, properties);
    }
}
