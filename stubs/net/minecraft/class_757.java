// Stand-in for Minecraft's GameRenderer (intermediary class_757): only the members this mod calls; not the game.
package net.minecraft;

public class class_757 {

    /** The position-texture shader: there are no shaders here. */
    public static Object method_34542() {
        return null;
    }
}
