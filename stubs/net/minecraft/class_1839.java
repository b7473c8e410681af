// Stand-in for Minecraft's UseAnim (intermediary class_1839): only the members this mod calls; not the game.
package net.minecraft;

public enum class_1839 {
}
