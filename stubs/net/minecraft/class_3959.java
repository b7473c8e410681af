// Stand-in for Minecraft's ClipContext (intermediary class_3959): only the members this mod calls; not the game.
package net.minecraft;

public class class_3959 {

    /** Fluid */
    public static enum class_242 {
    }

    /** Block */
    public static enum class_3960 {
    }
}
