// Stand-in for Minecraft's BlockEntityType (intermediary class_2591): only the members this mod calls; not the game.
package net.minecraft;

public class class_2591<T extends class_2586> {

    /** Builder */
    public static class class_2592<T extends class_2586> {
    }
}
