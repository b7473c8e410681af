// Stand-in for Minecraft's TridentItem (intermediary class_1835): only the members this mod calls; not the game.
package net.minecraft;

/** A trident. */
public class class_1835 extends class_1792 {

    public class_1835(class_1792.class_1793 properties) {
        super(properties);
    }
}
