// Stand-in for Minecraft's LootPool (intermediary class_55): only the members this mod calls; not the game.
package net.minecraft;

public class class_55 {

    /** Builder */
    public static class class_56 {
    }
}
