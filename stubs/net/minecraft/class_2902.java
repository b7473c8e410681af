// Stand-in for Minecraft's Heightmap (intermediary class_2902): only the members this mod calls; not the game.
package net.minecraft;

public class class_2902 {

    /** Types */
    public static enum class_2903 {
    }
}
