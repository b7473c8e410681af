// Stand-in for Minecraft's Unit (intermediary class_3902): only the members this mod calls; not the game.
package net.minecraft;

public enum class_3902 {
    /** INSTANCE */
    field_17274
}
