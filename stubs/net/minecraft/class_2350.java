// Stand-in for Minecraft's Direction (intermediary class_2350): only the members this mod calls; not the game.
package net.minecraft;

public enum class_2350 {
}
