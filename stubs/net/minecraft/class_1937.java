// Stand-in for Minecraft's Level (intermediary class_1937): only the members this mod calls; not the game.
package net.minecraft;

public class class_1937 {

    /** ExplosionInteraction */
    public static enum class_7867 {
    }
}
