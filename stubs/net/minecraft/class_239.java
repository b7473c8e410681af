// Stand-in for Minecraft's HitResult (intermediary class_239): only the members this mod calls; not the game.
package net.minecraft;

public abstract class class_239 {

    /** Type */
    public static enum class_240 {
    }
}
