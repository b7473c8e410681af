// Stand-in for Minecraft's RenderShape (intermediary class_2464): only the members this mod calls; not the game.
package net.minecraft;

public enum class_2464 {
}
