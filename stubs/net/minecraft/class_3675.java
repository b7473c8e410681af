// Stand-in for Minecraft's InputConstants (intermediary class_3675): only the members this mod calls; not the game.
package net.minecraft;

public class class_3675 {

    /** Type */
    public static enum class_307 {
    }
}
