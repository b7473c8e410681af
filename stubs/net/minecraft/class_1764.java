// Stand-in for Minecraft's CrossbowItem (intermediary class_1764): only the members this mod calls; not the game.
package net.minecraft;

/** A crossbow. */
public class class_1764 extends class_1811 {

    public class_1764(class_1792.class_1793 properties) {
        super(properties);
    }
}
