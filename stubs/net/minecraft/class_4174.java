// Stand-in for Minecraft's FoodProperties (intermediary class_4174): only the members this mod calls; not the game.
package net.minecraft;

public class class_4174 {

    /** Builder */
    public static class class_4175 {
    }
}
