// Stand-in for Minecraft's Entity (intermediary class_1297): only the members this mod calls; not the game.
package net.minecraft;

public class class_1297 {

    /** RemovalReason */
    public static enum class_5529 {
    }
}
