// Stand-in for Minecraft's StateDefinition (intermediary class_2689): only the members this mod calls; not the game.
package net.minecraft;

public class class_2689<O, S> {

    /** Builder */
    public static class class_2690<O, S> {
    }
}
