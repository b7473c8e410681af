// Stand-in for Minecraft's Rarity (intermediary class_1814): only the members this mod calls; not the game.
package net.minecraft;

/** How rare an item is. */
public enum class_1814 {
    /** COMMON */
    field_8906,
    /** UNCOMMON */
    field_8907,
    /** RARE */
    field_8903,
    /** EPIC */
    field_8904
}
