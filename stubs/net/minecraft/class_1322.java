// Stand-in for Minecraft's AttributeModifier (intermediary class_1322): only the members this mod calls; not the game.
package net.minecraft;

public class class_1322 {

    /** Operation */
    public static enum class_1323 {
    }
}
