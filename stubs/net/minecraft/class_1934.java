// Stand-in for Minecraft's GameType (intermediary class_1934): only the members this mod calls; not the game.
package net.minecraft;

public enum class_1934 {
}
