// Stand-in for Minecraft's ArmorItem (intermediary class_1738): only the members this mod calls; not the game.
package net.minecraft;

public class class_1738 extends class_1792 implements class_5151 {

    /** Type */
    public static enum class_8051 {
    }
}
