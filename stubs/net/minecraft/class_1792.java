// Stand-in for Minecraft's Item (intermediary class_1792): only the members this mod calls; not the game.
package net.minecraft;

public class class_1792 implements class_1935 {

    /** Properties */
    public static class class_1793 {
    }
}
