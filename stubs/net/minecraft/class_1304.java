// Stand-in for Minecraft's EquipmentSlot (intermediary class_1304): only the members this mod calls; not the game.
package net.minecraft;

public enum class_1304 {
    ;

    /** Type */
    public static enum class_1305 {
    }
}
