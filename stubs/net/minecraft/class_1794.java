// Stand-in for Minecraft's HoeItem (intermediary class_1794): only the members this mod calls; not the game.
package net.minecraft;

/** A hoe. */
public class class_1794 extends class_1766 {

    public class_1794(class_1832 tier, int attackDamage, float attackSpeed, class_1792.class_1793 properties) {
        super(attackDamage, attackSpeed, tier, class_3481.field_33714, properties);
    }
}
