// Stand-in for Minecraft's Font (intermediary class_327): only the members this mod calls; not the game.
package net.minecraft;

public class class_327 {

    /** DisplayMode */
    public static enum class_6415 {
    }
}
