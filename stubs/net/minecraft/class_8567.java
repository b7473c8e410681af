// Stand-in for Minecraft's LootParams (intermediary class_8567): only the members this mod calls; not the game.
package net.minecraft;

public class class_8567 {

    /** Builder */
    public static class class_8568 {
    }
}
