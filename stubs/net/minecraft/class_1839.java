// Stand-in for Minecraft's UseAnim (intermediary class_1839): only the members this mod calls; not the game.
package net.minecraft;

/** How an item in use is held. */
public enum class_1839 {
    /** NONE */
    field_8952,
    /** EAT */
    field_8950,
    /** DRINK */
    field_8946,
    /** BOW */
    field_8953
}
