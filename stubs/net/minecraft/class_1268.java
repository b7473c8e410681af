// Stand-in for Minecraft's InteractionHand (intermediary class_1268): only the members this mod calls; not the game.
package net.minecraft;

public enum class_1268 {
    /** MAIN_HAND */
    field_5808,
    /** OFF_HAND */
    field_5810
}
