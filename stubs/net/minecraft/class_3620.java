// Stand-in for Minecraft's MapColor (intermediary class_3620): only the members this mod calls; not the game.
package net.minecraft;

/** The colour of a block on maps. */
public class class_3620 {
    /** METAL */
    public static final class_3620 field_16005 = new class_3620();
}
