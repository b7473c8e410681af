// Stand-in for Minecraft's RenderShape (intermediary class_2464): only the members this mod calls; not the game.
package net.minecraft;

/** How a block is drawn. */
public enum class_2464 {
    /** INVISIBLE */
    field_11455,
    /** MODEL */
    field_11458
}
