// Stand-in for Minecraft's SoundType (intermediary class_2498): only the members this mod calls; not the game.
package net.minecraft;

/** The sounds of a block; sound does nothing here. */
public class class_2498 {
    /** METAL */
    public static final class_2498 field_11533 = new class_2498();
}
