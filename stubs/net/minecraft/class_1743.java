// Stand-in for Minecraft's AxeItem (intermediary class_1743): only the members this mod calls; not the game.
package net.minecraft;

/** An axe. */
public class class_1743 extends class_1766 {

    public class_1743(class_1832 tier, float attackDamage, float attackSpeed, class_1792.class_1793 properties) {
        super(attackDamage, attackSpeed, tier, class_3481.field_33713, properties);
    }
}
