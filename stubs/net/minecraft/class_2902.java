// Stand-in for Minecraft's Heightmap (intermediary class_2902): only the members this mod calls; not the game.
package net.minecraft;

/** Column heights; the stand-in level answers both kinds with the top non-air block. */
public class class_2902 {

    /** Types */
    public static enum class_2903 {
        /** WORLD_SURFACE */
        field_13202,
        /** MOTION_BLOCKING */
        field_13197
    }
}
