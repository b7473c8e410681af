// Stand-in for Minecraft's SoundSource (intermediary class_3419): only the members this mod calls; not the game.
package net.minecraft;

/** The sound channel a sound plays on. */
public enum class_3419 {
    /** BLOCKS */
    field_15245,
    /** HOSTILE */
    field_15251,
    /** PLAYERS */
    field_15248
}
