// Stand-in for Minecraft's Goal (intermediary class_1352): only the members this mod calls; not the game.
package net.minecraft;

public abstract class class_1352 {

    /** Flag */
    public static enum class_4134 {
    }
}
