// Stand-in for Minecraft's ShovelItem (intermediary class_1821): only the members this mod calls; not the game.
package net.minecraft;

/** A shovel. */
public class class_1821 extends class_1766 {

    public class_1821(class_1832 tier, float attackDamage, float attackSpeed, class_1792.class_1793 properties) {
        super(attackDamage, attackSpeed, tier, class_3481.field_29822, properties);
    }
}
