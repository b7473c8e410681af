// Stand-in for Minecraft's ShearsItem (intermediary class_1820): only the members this mod calls; not the game.
package net.minecraft;

/** Shears. */
public class class_1820 extends class_1792 {

    public class_1820(class_1792.class_1793 properties) {
        super(properties);
    }
}
