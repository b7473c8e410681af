// Stand-in for Minecraft's GameType (intermediary class_1934): only the members this mod calls; not the game.
package net.minecraft;

/** A player's game mode. */
public enum class_1934 {
    /** SURVIVAL */
    field_9215,
    /** CREATIVE */
    field_9220,
    /** ADVENTURE */
    field_9216,
    /** SPECTATOR */
    field_9219
}
