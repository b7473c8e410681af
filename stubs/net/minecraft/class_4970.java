// Stand-in for Minecraft's BlockBehaviour (intermediary class_4970): only the members this mod calls; not the game.
package net.minecraft;

public abstract class class_4970 {

    /** Properties */
    public static class class_2251 {
    }
}
