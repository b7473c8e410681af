// Stand-in for Minecraft's InteractionResult (intermediary class_1269): only the members this mod calls; not the game.
package net.minecraft;

public enum class_1269 {
}
