// Stand-in for Minecraft's Rarity (intermediary class_1814): only the members this mod calls; not the game.
package net.minecraft;

public enum class_1814 {
}
