// Stand-in for Minecraft's ProjectileWeaponItem (intermediary class_1811): only the members this mod calls; not the game.
package net.minecraft;

/** A ranged weapon (bow, crossbow). */
public abstract class class_1811 extends class_1792 {

    public class_1811(class_1792.class_1793 properties) {
        super(properties);
    }
}
