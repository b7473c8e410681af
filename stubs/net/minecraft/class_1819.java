// Stand-in for Minecraft's ShieldItem (intermediary class_1819): only the members this mod calls; not the game.
package net.minecraft;

/** A shield. */
public class class_1819 extends class_1792 {

    public class_1819(class_1792.class_1793 properties) {
        super(properties);
    }
}
