// Stand-in for Minecraft's ChatFormatting (intermediary class_124): only the members this mod calls; not the game.
package net.minecraft;

public enum class_124 {
}
